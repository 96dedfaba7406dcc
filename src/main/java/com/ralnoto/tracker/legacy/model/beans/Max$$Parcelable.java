/*
 * Lets a Max travel in an Android Parcel through the Parceler runtime. write puts an identity
 * number before the fields. read uses an IdentityCollection so that an identity it has already
 * seen returns the same instance instead of reading fields again. Both coordinates are nullable
 * and are handled lng first, then lat, each behind an int marker.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Max$$Parcelable implements Parcelable, ParcelWrapper<Max>
{
  private Max max;
  public static final Parcelable.Creator<Max$$Parcelable> CREATOR = new Parcelable.Creator<Max$$Parcelable>()
  {
    @Override
    public Max$$Parcelable createFromParcel(Parcel parcel)
    {
      return new Max$$Parcelable(Max$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Max$$Parcelable[] newArray(int size)
    {
      return new Max$$Parcelable[size];
    }
  };

  public Max$$Parcelable(Max max)
  {
    this.max = max;
  }

  public static Max read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // A known identity returns the earlier instance. If that identity is only reserved, its object
    // is still being built, so a reference back to it is treated as a loop and an exception is
    // thrown.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Max) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    Max max = new Max();
    identityMap.put(reservation, max);
    // A marker below zero means null and no double follows. For example, a null lng is written as
    // -1 alone, so read sees -1 and skips readDouble.
    max.lng = parcel.readInt() < 0 ? null : Double.valueOf(parcel.readDouble());
    max.lat = parcel.readInt() < 0 ? null : Double.valueOf(parcel.readDouble());
    identityMap.put(identity, max);
    return max;
  }

  public static void write(Max max, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // getKey returns -1 for an object not yet written. put then assigns a new identity, which is
    // written first so that read can register it.
    int identity = identityMap.getKey(max);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(max));
      if (max.lng == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(max.lng);
      }
      if (max.lat == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(max.lat);
      }
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Each top-level write or read starts a fresh IdentityCollection, so shared instances are
    // tracked only within one parcel operation.
    write(max, parcel, flags, new IdentityCollection());
  }

  @Override
  public Max getParcel()
  {
    return max;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }
}
