/*
 * Flattens a LifestylesDatum.Custom into an Android Parcel and rebuilds it, wrapping the instance
 * so it can travel as a Parcelable. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read methods, which also accept a
 * collection shared with other wrappers. On an instance's first appearance the layout is an int
 * handle followed by the diet string. read must consume exactly what write produced, in the same
 * order.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LifestylesDatum$Custom$$Parcelable implements android.os.Parcelable, ParcelWrapper<LifestylesDatum.Custom> {

    private LifestylesDatum.Custom custom;

    public LifestylesDatum$Custom$$Parcelable(LifestylesDatum.Custom custom) {
        this.custom = custom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(custom, parcel, flags, new IdentityCollection());
    }

    /**
     * An instance already in identityMap is written as its handle alone, so repeated references to
     * one object are sent once; getKey yields -1 for an instance not yet seen.
     */
    public static void write(LifestylesDatum.Custom custom, Parcel parcel, int i, IdentityCollection identityMap) {
        int handle = identityMap.getKey(custom);
        if (handle != -1) {
            parcel.writeInt(handle);
        } else {
            parcel.writeInt(identityMap.put(custom));
            {
                // diet is private and has no setter, so it is read by field name through
                // InjectionUtil, and the string "diet" must match the field declared in Custom.
                parcel.writeString(InjectionUtil.getField(String.class, LifestylesDatum.Custom.class, custom, "diet"));
            }
        }
    }

    @Override
    public LifestylesDatum.Custom getParcel() {
        return custom;
    }

    public static final Parcelable.Creator<LifestylesDatum$Custom$$Parcelable> CREATOR = new Parcelable.Creator<LifestylesDatum$Custom$$Parcelable>() {
        @Override
        public LifestylesDatum$Custom$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new LifestylesDatum$Custom$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public LifestylesDatum$Custom$$Parcelable[] newArray(int size) {
            return new LifestylesDatum$Custom$$Parcelable[size];
        }
    };

    public static LifestylesDatum.Custom read(Parcel parcel, IdentityCollection identityMap) {
        int handle = parcel.readInt();
        if (identityMap.containsKey(handle)) {
            if (identityMap.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (LifestylesDatum.Custom) identityMap.get(handle);
        }

        LifestylesDatum.Custom custom;

        int reservation = identityMap.reserve();
        custom = new LifestylesDatum.Custom();

        identityMap.put(reservation, custom);

        {
            InjectionUtil.setField(LifestylesDatum.Custom.class, custom, "diet", parcel.readString());
        }

        identityMap.put(handle, custom);
        return custom;
    }
}
