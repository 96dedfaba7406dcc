/*
 * Lets a CustomTimePeriod travel in a Parcel, using Parceler's IdentityCollection to write each
 * instance once per parcel and to refer back to it by id after that. write emits an identity int
 * and, for an instance not yet seen, the from and before longs read by reflection. read consumes
 * the same layout and rebuilds the object through its two-long constructor. CREATOR rebuilds the
 * wrapper for Android, and getParcel returns the wrapped object.
 */
package com.ralnoto.tracker.legacy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CustomTimePeriod$$Parcelable
        implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.CustomTimePeriod> {

    private com.ralnoto.tracker.legacy.model.CustomTimePeriod customTimePeriod$$0;

    public CustomTimePeriod$$Parcelable(com.ralnoto.tracker.legacy.model.CustomTimePeriod customTimePeriod$$2) {
        customTimePeriod$$0 = customTimePeriod$$2;
    }

    @Override public void writeToParcel(android.os.Parcel parcel$$2, int flags) {
        com.ralnoto.tracker.legacy.model.CustomTimePeriod$$Parcelable.write(customTimePeriod$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * An instance that already has an identity in this parcel is written as that id alone.
     * Otherwise put assigns a new id, which is written before the two fields, from first and then
     * before, matching the order read expects.
     */
    public static void write(com.ralnoto.tracker.legacy.model.CustomTimePeriod customTimePeriod$$2, android.os.Parcel parcel$$3, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(customTimePeriod$$2);
        if (identity$$0 != -1) {
            parcel$$3.writeInt(identity$$0);
        } else {
            parcel$$3.writeInt(identityMap$$0.put(customTimePeriod$$2));
            parcel$$3.writeLong(
                    InjectionUtil.getField(long.class,
                            com.ralnoto.tracker.legacy.model.CustomTimePeriod.class, customTimePeriod$$2, "from").longValue()
            );
            parcel$$3.writeLong(
                    InjectionUtil.getField(long.class,
                            com.ralnoto.tracker.legacy.model.CustomTimePeriod.class, customTimePeriod$$2, "before").longValue()
            );
        }
    }

    /**
     * An id already in the map returns the stored instance, unless that id is only reserved: then
     * the object is still being built and the data loops back to it, so an exception is thrown.
     * For a new id, a slot is reserved, the object is built, and it is stored under both the
     * reserved slot and the id read from the parcel.
     */
    public static com.ralnoto.tracker.legacy.model.CustomTimePeriod read(android.os.Parcel parcel$$5, IdentityCollection identityMap$$1) {
        int identity$$2 = parcel$$5.readInt();
        if (identityMap$$1.containsKey(identity$$2)) {
            if (identityMap$$1.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.ralnoto.tracker.legacy.model.CustomTimePeriod) identityMap$$1.get(identity$$2);
        }
        int identity2$$0 = identityMap$$1.reserve();
        // Java evaluates arguments left to right, so the first long read becomes from and the
        // second becomes before, mirroring write.
        com.ralnoto.tracker.legacy.model.CustomTimePeriod customTimePeriod$$3 = new com.ralnoto.tracker.legacy.model.CustomTimePeriod(parcel$$5.readLong(),parcel$$5.readLong());
        identityMap$$1.put(identity2$$0, customTimePeriod$$3);
        identityMap$$1.put(identity$$2, customTimePeriod$$3);
        return customTimePeriod$$3;
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final android.os.Parcelable.Creator<com.ralnoto.tracker.legacy.model.CustomTimePeriod$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.ralnoto.tracker.legacy.model.CustomTimePeriod$$Parcelable>() {
        @Override
        public com.ralnoto.tracker.legacy.model.CustomTimePeriod$$Parcelable[] newArray(int size) {
            return new CustomTimePeriod$$Parcelable[size];
        }

        @Override
        public com.ralnoto.tracker.legacy.model.CustomTimePeriod$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            return new CustomTimePeriod$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }
    };

    @Override
    public com.ralnoto.tracker.legacy.model.CustomTimePeriod getParcel() {
        return customTimePeriod$$0;
    }
}
