/*
 * Lets a HeartRateTimeseries travel in an Android Parcel through Parceler's wrapper interface.
 * write emits an identity key, then time, then bpm. read consumes the key and, for a new key,
 * rebuilds the object by reading time and then bpm in that same order. The IdentityCollection
 * passed along keeps repeat references to one instance pointing at a single restored object.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HeartRateTimeseries$$Parcelable implements Parcelable, ParcelWrapper<HeartRateTimeseries> {

    public static final Parcelable.Creator<HeartRateTimeseries$$Parcelable> CREATOR = new Parcelable.Creator<HeartRateTimeseries$$Parcelable>() {

        @Override
        public HeartRateTimeseries$$Parcelable createFromParcel(Parcel parcel) {
            // Uses a fresh IdentityCollection, as writeToParcel does, so keys only resolve within
            // this parcel.
            return new HeartRateTimeseries$$Parcelable(HeartRateTimeseries$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public HeartRateTimeseries$$Parcelable[] newArray(int size) {
            return new HeartRateTimeseries$$Parcelable[size];
        }
    };
    private HeartRateTimeseries heartRateTimeseries;

    public HeartRateTimeseries$$Parcelable(HeartRateTimeseries heartRateTimeseries) {
        this.heartRateTimeseries = heartRateTimeseries;
    }

    public static HeartRateTimeseries read(Parcel parcel, IdentityCollection helper) {
        int position = parcel.readInt();
        // A key already present returns the earlier instance. A key that is only reserved belongs
        // to an object still under construction, so reaching it again means a loop.
        if (helper.containsKey(position)) {
            if (helper.isReserved(position)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (HeartRateTimeseries) helper.get(position);
        }

        // Reserves a slot and stores the empty instance before reading fields, so the loop check
        // above can see it.
        int identity = helper.reserve();
        HeartRateTimeseries heartRateTimeseries = new HeartRateTimeseries();
        helper.put(identity, heartRateTimeseries);

        heartRateTimeseries.time = parcel.readString();
        // bpm is a primitive int, read directly with no null marker, unlike Format's nullable
        // sizes.
        heartRateTimeseries.bpm = parcel.readInt();
        helper.put(position, heartRateTimeseries);
        return heartRateTimeseries;
    }

    public static void write(HeartRateTimeseries heartRateTimeseries, Parcel parcel, int i, IdentityCollection helper) {
        int position;
        // -1 from getKey means this instance has not been written yet; otherwise only its key is
        // emitted.
        if ((position = helper.getKey(heartRateTimeseries)) != -1) {
            parcel.writeInt(position);
        } else {
            parcel.writeInt(helper.put(heartRateTimeseries));
            parcel.writeString(heartRateTimeseries.time);
            parcel.writeInt(heartRateTimeseries.bpm);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new collection per call means shared instances are detected only within this single
        // write.
        write(heartRateTimeseries, parcel, flags, new IdentityCollection());
    }

    @Override
    public HeartRateTimeseries getParcel() {
        return heartRateTimeseries;
    }
}
