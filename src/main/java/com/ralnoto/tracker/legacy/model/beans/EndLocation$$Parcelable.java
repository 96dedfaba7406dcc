/*
 * Carries an EndLocation through an Android Parcel with the same id-then-fields scheme as the
 * other wrappers, reading and writing the package-private fields directly. The six fields go out
 * in the order lng, city, countryCode, postalCode, lat, continentCode, and read takes them back in
 * that same order. Each coordinate is preceded by a marker int: -1 for null, or 1 before the
 * double.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EndLocation$$Parcelable implements Parcelable, ParcelWrapper<EndLocation> {
    private EndLocation endLocation;
    public static final Parcelable.Creator<EndLocation$$Parcelable> CREATOR = new Parcelable.Creator<EndLocation$$Parcelable>() {
        @Override
        public EndLocation$$Parcelable createFromParcel(Parcel parcel) {
            return new EndLocation$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public EndLocation$$Parcelable[] newArray(int size) {
            return new EndLocation$$Parcelable[size];
        }
    };

    public EndLocation$$Parcelable(EndLocation endLocation) {
        this.endLocation = endLocation;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(endLocation, parcel, flags, new IdentityCollection());
    }

    /**
     * An instance already recorded in identity is written as its id alone.
     */
    public static void write(EndLocation instance, Parcel parcel, int flags, IdentityCollection identity) {
        int existingId = identity.getKey(instance);
        if (existingId != -1) {
            parcel.writeInt(existingId);
        } else {
            parcel.writeInt(identity.put(instance));
            if (instance.lng == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // The Double is unboxed here, which is why the null check must come first.
                parcel.writeDouble(instance.lng);
            }
            parcel.writeString(instance.city);
            parcel.writeString(instance.countryCode);
            parcel.writeString(instance.postalCode);
            if (instance.lat == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(instance.lat);
            }
            parcel.writeString(instance.continentCode);
        }
    }

    public static EndLocation read(Parcel parcel, IdentityCollection identity) {
        int id = parcel.readInt();
        if (identity.containsKey(id)) {
            // An id that is still reserved means its instance is mid-build, so the read stops with
            // ParcelerRuntimeException.
            if (identity.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EndLocation) identity.get(id);
        }
        // Registered under a reserved slot before fields are read, then under the parcel's id once
        // complete, so later references return this same object.
        int reservation = identity.reserve();
        EndLocation endLocation = new EndLocation();
        identity.put(reservation, endLocation);
        // The marker decides whether a double follows: 1 then 13.4 gives 13.4, while a lone -1
        // gives null and reads no double.
        endLocation.lng = parcel.readInt() < 0 ? null : Double.valueOf(parcel.readDouble());
        endLocation.city = parcel.readString();
        endLocation.countryCode = parcel.readString();
        endLocation.postalCode = parcel.readString();
        endLocation.lat = parcel.readInt() < 0 ? null : Double.valueOf(parcel.readDouble());
        endLocation.continentCode = parcel.readString();
        identity.put(id, endLocation);
        return endLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public EndLocation getParcel() {
        return endLocation;
    }
}
