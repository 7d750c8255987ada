/*
 * A Parcelable saved state that carries a parent state plus a map from string keys to Bundles.
 * writeToParcel writes the parent state, the entry count, the keys array and then the Bundle array
 * in map order. The private Parcel constructor reads them back in that same order and pairs key j
 * with Bundle j to rebuild the map. CREATOR implements the class-loader form so a loader can reach
 * AbsSavedState when the parent state is restored.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState
  extends AbsSavedState
{
  /**
   * The loader-less call passes a null class loader through to the same constructor.
   */
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    public ExtendableSavedState createFromParcel(Parcel paramAnonymousParcel)
    {
      return new ExtendableSavedState(paramAnonymousParcel, null);
    }
    
    public ExtendableSavedState createFromParcel(Parcel paramAnonymousParcel, ClassLoader paramAnonymousClassLoader)
    {
      return new ExtendableSavedState(paramAnonymousParcel, paramAnonymousClassLoader);
    }
    
    public ExtendableSavedState[] newArray(int paramAnonymousInt)
    {
      return new ExtendableSavedState[paramAnonymousInt];
    }
  };
  /**
   * The map is final but mutable and public; callers put their Bundles into it directly before the
   * state is written.
   */
  public final SimpleArrayMap<String, Bundle> states;
  
  public String toString()
  {
    return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
    // The count is written first so the reader can size both arrays before reading them.
    int i = this.states.size();
    paramParcel.writeInt(i);
    String[] arrayOfString = new String[i];
    Bundle[] arrayOfBundle = new Bundle[i];
    for (int j = 0; j < i; j++){
      arrayOfString[j] = this.states.keyAt(j);
      arrayOfBundle[j] = this.states.valueAt(j);
    }
    paramParcel.writeStringArray(arrayOfString);
    paramParcel.writeTypedArray(arrayOfBundle, 0);
  }
  
  public ExtendableSavedState(Parcelable paramParcelable)
  {
    super(paramParcelable);
    this.states = new SimpleArrayMap();
  }
  
  private ExtendableSavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    // Reads must follow the write order exactly: count, keys, then Bundles; any other order
    // misreads the parcel.
    int i = paramParcel.readInt();
    String[] arrayOfString = new String[i];
    paramParcel.readStringArray(arrayOfString);
    Bundle[] arrayOfBundle = new Bundle[i];
    paramParcel.readTypedArray(arrayOfBundle, Bundle.CREATOR);
    // Sized to the entry count up front; an empty state gives a count of 0 and an empty map.
    this.states = new SimpleArrayMap(i);
    for (int j = 0; j < i; j++){
       this.states.put(arrayOfString[j], arrayOfBundle[j]);
    }
  }
}
