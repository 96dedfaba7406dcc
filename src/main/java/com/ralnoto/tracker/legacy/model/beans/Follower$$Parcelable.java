/*
 * Parcels a Follower's kind and count for Parceler, reaching the private fields through
 * InjectionUtil reflection. It follows the same identity scheme as the other wrappers: an instance
 * seen earlier in the pass becomes a single int, and a reserved identity met on read is an
 * instance loop. The nullable Integer count needs a presence marker, so the read side consumes one
 * or two ints depending on that marker.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Follower$$Parcelable implements Parcelable, ParcelWrapper<Follower> {

    private Follower follower;

    public Follower$$Parcelable(Follower follower) {
        this.follower = follower;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(follower, parcel, i, new IdentityCollection());
    }

    /**
     * After the identity int the order is kind, then the count marker, then the count value only
     * if present; read must follow the same order.
     */
    public static void write(Follower follower, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(follower);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(follower));
            parcel.writeString(InjectionUtil.getField(String.class, Follower.class, follower, "kind"));
            // A null count is written as -1; otherwise a marker of 1 precedes the value
            if (InjectionUtil.getField(Integer.class, Follower.class, follower, "count") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(InjectionUtil.getField(Integer.class, Follower.class, follower, "count").intValue());
            }
        }
    }

    public static final Creator<Follower$$Parcelable> CREATOR = new Creator<Follower$$Parcelable>() {
        public Follower$$Parcelable createFromParcel(Parcel parcel) {
            return new Follower$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Follower$$Parcelable[] newArray(int size) {
            return new Follower$$Parcelable[size];
        }
    };

    public static Follower read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Follower) identityMap.get(identity);
        } else {
            // Reserving first means a nested read that meets this identity throws instead of
            // returning a partly filled Follower.
            int reservation = identityMap.reserve();
            Follower follower = new Follower();
            identityMap.put(reservation, follower);
            InjectionUtil.setField(Follower.class, follower, "kind", parcel.readString());
            // The first readInt is the marker; only when it is 0 or more is the second readInt
            // evaluated, e.g. 1 then 5 gives count 5, while -1 alone gives null and consumes no
            // value.
            InjectionUtil.setField(Follower.class, follower, "count", parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
            identityMap.put(identity, follower);
            return follower;
        }
    }

    public int describeContents() {
        return 0;
    }

    public Follower getParcel() {
        return follower;
    }
}
