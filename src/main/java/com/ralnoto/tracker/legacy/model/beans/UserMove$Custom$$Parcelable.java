/*
 * Parcels the nested UserMove.Custom bean, whose only field is facebookFeeling, with the same
 * identity-keyed scheme as UserMove$$Parcelable. write emits the object's key and, the first time
 * the object is seen, its string. read returns an earlier instance for a known key, or else builds
 * and registers a new one.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserMove$Custom$$Parcelable
    implements Parcelable, ParcelWrapper<UserMove.Custom> {
  private UserMove.Custom custom;

  public UserMove$Custom$$Parcelable(UserMove.Custom custom) {
    this.custom = custom;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(custom, parcel, flags, new IdentityCollection());
  }

  public static void write(UserMove.Custom custom, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means the object is unseen; for any other key, only the key is written and the string is
    // skipped.
    int identity = identityMap.getKey(custom);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(custom));
      parcel.writeString(custom.facebookFeeling);
    }
  }

  @Override
  public UserMove.Custom getParcel() {
    return custom;
  }

  public static final Parcelable.Creator<UserMove$Custom$$Parcelable> CREATOR = new Parcelable.Creator<UserMove$Custom$$Parcelable>() {
    @Override
    public UserMove$Custom$$Parcelable createFromParcel(Parcel parcel) {
      return new UserMove$Custom$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public UserMove$Custom$$Parcelable[] newArray(int size) {
      return new UserMove$Custom$$Parcelable[size];
    }
  };

  /**
   * The read order must match write: first the key, then facebookFeeling, which may be null.
   */
  public static UserMove.Custom read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((UserMove.Custom) identityMap.get(identity));
    }
    UserMove.Custom custom = null;
    // The new instance is registered under a reservation before its field is read, as in
    // UserMove$$Parcelable.read.
    int reservation = identityMap.reserve();
    custom = new UserMove.Custom();
    identityMap.put(reservation, custom);
    custom.facebookFeeling = parcel.readString();
    // Records the writer's key so repeated references in the same parcel return this instance.
    identityMap.put(identity, custom);
    return custom;
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
