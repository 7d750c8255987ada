package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An immutable, parcelable pair of a name and a version, with a legacy int version kept beside a
 * long one. getVersion returns the long unless it is -1, then the int, and equals, hashCode and
 * toString all use that effective version. So Feature("x", 3, -1L) and Feature("x", 3L) both
 * report version 3 and compare equal. writeToParcel writes name, raw legacy int and effective
 * version as SafeParcel fields 1 to 3.
 */
public class Feature
  extends AbstractSafeParcelable
{
  public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
  private final String name;
  @Deprecated
  private final int oldVersion;
  private final long version;
  
  /**
   * Passing -1 as the long makes getVersion fall back to the int.
   */
  public Feature(String paramString, int paramInt, long paramLong)
  {
    this.name = paramString;
    this.oldVersion = paramInt;
    this.version = paramLong;
  }
  
  public Feature(String paramString, long paramLong)
  {
    this.name = paramString;
    this.version = paramLong;
    // -1 marks the legacy int as unset.
    this.oldVersion = -1;
  }
  
  public final boolean equals(Object paramObject)
  {
    if ((paramObject instanceof Feature))
    {
      Feature localFeature = (Feature)paramObject;
      // Names match when equal or both null, and the effective versions must match too.
      if ((((getName() != null) && (getName().equals(localFeature.getName()))) || ((getName() == null) && (localFeature.getName() == null))) && (getVersion() == localFeature.getVersion())) {
        return true;
      }
    }
    return false;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  // Falls back to the legacy int version when no long version was set.
  public long getVersion()
  {
    if (this.version == -1L) {
      return this.oldVersion;
    }
    return this.version;
  }
  
  public final int hashCode()
  {
    return Objects.hashCode(new Object[] { getName(), Long.valueOf(getVersion()) });
  }
  
  public final String toString()
  {
    Objects.ToStringHelper localHelper = Objects.toStringHelper(this);
    localHelper.add("name", getName());
    localHelper.add("version", getVersion());
    return localHelper.toString();
  }
  
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // The parameter is reused to hold the header position that finishObjectHeader needs to close
    // the object.
    paramInt = SafeParcelWriter.beginObjectHeader(paramParcel);
    SafeParcelWriter.writeString(paramParcel, 1, getName(), false);
    // Writes the raw legacy int, which is -1 for features built with the two-argument constructor.
    SafeParcelWriter.writeInt(paramParcel, 2, this.oldVersion);
    SafeParcelWriter.writeLong(paramParcel, 3, getVersion());
    SafeParcelWriter.finishObjectHeader(paramParcel, paramInt);
  }
}
