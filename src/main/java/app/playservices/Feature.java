package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import q0.n_2;
import r0.a_2;
import r0.c_2;

/**
 * A named feature with a version; equality and hashing use only the name and the resolved version.
 */
public class Feature
  extends a_2
{
  public static final Parcelable.Creator<Feature> CREATOR = new o_2();
  private final String name;
  @Deprecated
  private final int oldVersion;
  private final long version;
  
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
    // -1 marks the legacy int version as unset.
    this.oldVersion = -1;
  }
  
  public final boolean equals(Object paramObject)
  {
    if ((paramObject instanceof Feature))
    {
      Feature localFeature = (Feature)paramObject;
      // Names match when equal or both null. Versions compare after resolution, so new
      // Feature("a", 3, -1L) equals new Feature("a", 3L).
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
    // Hashes the same two values equals compares, keeping the two consistent.
    return n_2.b(new Object[] { getName(), Long.valueOf(getVersion()) });
  }
  
  public final String toString()
  {
    n_2.a_2 localHelper = n_2.c(this);
    localHelper.a("name", getName());
    localHelper.a("version", getVersion());
    return localHelper.toString();
  }
  
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramInt = c_2.a(paramParcel);
    // Field ids 1, 2 and 3 carry the name, the raw legacy version and the resolved version.
    c_2.j(paramParcel, 1, getName(), false);
    c_2.f(paramParcel, 2, this.oldVersion);
    c_2.h(paramParcel, 3, getVersion());
    c_2.b(paramParcel, paramInt);
  }
}
