/*
 * Lets a Bounds travel through an Android Parcel using the Parceler runtime. writeToParcel and
 * CREATOR each start a fresh IdentityCollection, then write and read walk the object graph in the
 * same order, min before max, delegating to the Min and Max wrappers. The helper maps objects to
 * integer ids, so an instance already written is sent as its id alone and comes back as the same
 * object on reading.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Bounds$$Parcelable
    implements Parcelable, ParcelWrapper<Bounds>
{
    private Bounds bounds;

    public Bounds$$Parcelable(Bounds bounds) {
        this.bounds = bounds;
    }

    public static final Parcelable.Creator<Bounds$$Parcelable> CREATOR = new Creator<Bounds$$Parcelable>() {
        @Override
        public Bounds$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Bounds$$Parcelable(
                read(parcel, new IdentityCollection()));
        }

        @Override
        public Bounds$$Parcelable[] newArray(int size) {
            return new Bounds$$Parcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(bounds, parcel, flags, new IdentityCollection());
    }

    public static void write(Bounds bounds, android.os.Parcel parcel, int flags, IdentityCollection helper) {
        int identity = helper.getKey(bounds);
        // An id already in the helper means this Bounds was written earlier in the same parcel, so
        // only that id is written and its fields are skipped.
        if(identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(helper.put(bounds));

            Min$$Parcelable.write(bounds.min, parcel, flags, helper);
            Max$$Parcelable.write(bounds.max, parcel, flags, helper);
        }
    }

    public static Bounds read(android.os.Parcel parcel, IdentityCollection helper) {
        int token = parcel.readInt();
        if(helper.containsKey(token)) {
            if(helper.isReserved(token)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Bounds)helper.get(token);
        }

        // The new Bounds is registered under a reserved id before its fields are read, so nested
        // references back to it resolve to this instance instead of looping.
        int identity = helper.reserve();
        Bounds bounds = new Bounds();
        helper.put(identity, bounds);

        // Must match the order in write(), min then max; swapping them misaligns every later read.
        bounds.min = Min$$Parcelable.read(parcel, helper);
        bounds.max = Max$$Parcelable.read(parcel, helper);
        helper.put(token, bounds);
        return bounds;
    }

    @Override
    public Bounds getParcel() {
        return bounds;
    }
}
