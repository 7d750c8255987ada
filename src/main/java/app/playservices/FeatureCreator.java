/*
 * Rebuilds a Feature from a SafeParcel-encoded parcel. It walks the fields one header at a time
 * until the object's end offset, then passes the three values it collected to Feature's
 * constructor.
 */
package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a Feature back from the fields that Feature.writeToParcel writes: 1 name, 2 legacy
 * version, 3 version.
 */
public class FeatureCreator implements Parcelable.Creator<Feature> {

    @Override
    public Feature createFromParcel(Parcel parcel) {
        // Reads the object's header and returns the parcel position where its fields end, which
        // bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any field the parcel lacks keeps its default: a null name, legacy version 0, and version
        // -1.
        String name = null;
        int oldVersion = 0;
        long version = -1L;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    oldVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Other field ids are skipped by the size in their header, so extra fields
                    // don't break the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, oldVersion, version);
    }

    @Override
    public Feature[] newArray(int size) {
        return new Feature[size];
    }
}
