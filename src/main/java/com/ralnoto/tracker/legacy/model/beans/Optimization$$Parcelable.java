/*
 * Writes an Optimization to an Android Parcel and reads it back with Parceler's
 * IdentityCollection, so an instance reached twice is written once and later only as its key. The
 * order is key, constraintValue, goal, function, constraintFunction, constraintOperator, and read
 * must follow it exactly. Each CREATOR or writeToParcel call starts with its own collection.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Optimization$$Parcelable implements Parcelable, ParcelWrapper<Optimization> {
    private Optimization optimization;

    public static final Parcelable.Creator<Optimization$$Parcelable> CREATOR = new Creator<Optimization$$Parcelable>() {
        public Optimization$$Parcelable createFromParcel(Parcel parcel) {
            return new Optimization$$Parcelable(Optimization$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Optimization$$Parcelable[] newArray(int size) {
            return new Optimization$$Parcelable[size];
        }
    };

    public Optimization$$Parcelable(Optimization optimization) {
        this.optimization = optimization;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(optimization, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Optimization getParcel() {
        return optimization;
    }

    /**
     * A key already known means the instance was written earlier in this parcel, so only its key
     * is written.
     */
    public static void write(Optimization optimization, android.os.Parcel parcel, int i, IdentityCollection identity) {
        int handle = identity.getKey(optimization);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        parcel.writeInt(identity.put(optimization));
        // The float goes first and read takes it first; moving this line without moving the
        // matching read would shift every string that follows.
        parcel.writeFloat(optimization.constraintValue);
        parcel.writeString(optimization.goal);
        parcel.writeString(optimization.function);
        parcel.writeString(optimization.constraintFunction);
        parcel.writeString(optimization.constraintOperator);
    }

    public static Optimization read(Parcel parcel, IdentityCollection identity) {
        int identityKey = parcel.readInt();
        // A known key that is still reserved means the instance is part of a loop and not fully
        // read yet, so this throws instead of returning it.
        if (identity.containsKey(identityKey)) {
            if (identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Optimization) identity.get(identityKey);
        }
        Optimization payloadEntity = new Optimization();
        // Reserves a key before reading the fields, matching the pattern used for types that hold
        // nested objects.
        int publicId = identity.reserve();
        identity.put(publicId, payloadEntity);
        payloadEntity.constraintValue = parcel.readFloat();
        payloadEntity.goal = parcel.readString();
        payloadEntity.function = parcel.readString();
        payloadEntity.constraintFunction = parcel.readString();
        payloadEntity.constraintOperator = parcel.readString();
        // Stores the instance under the key from the parcel so later back references resolve to
        // it.
        identity.put(identityKey, payloadEntity);
        return payloadEntity;
    }
}
