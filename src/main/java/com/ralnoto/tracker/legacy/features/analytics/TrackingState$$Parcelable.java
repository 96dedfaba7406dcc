/*
 * Writes a TrackingState into a Parcel and rebuilds it, keeping object identity through an
 * IdentityCollection. The first write of an instance puts a new handle and then its fields. A
 * later write of the same instance within that collection puts only the handle. read mirrors this
 * and returns the instance it already built for a known handle. writeToParcel and CREATOR each
 * start from a fresh collection for every top-level write or read.
 */
package com.ralnoto.tracker.legacy.features.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for TrackingState, in the form Parceler generates (Parcels.wrap/unwrap find it
 * by name). Field order: refer, rootActivityName, screenTitle, rootActivity (class name), params.
 */
public class TrackingState$$Parcelable implements android.os.Parcelable, ParcelWrapper<TrackingState> {

    private TrackingState trackingState;

    public TrackingState$$Parcelable(TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(trackingState, parcel, flags, new IdentityCollection());
    }

    public static void write(TrackingState state, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this collection.
        int handle = identityMap.getKey(state);
        if (handle != -1) {
            parcel.writeInt(handle);
        } else {
            parcel.writeInt(identityMap.put(state));
            // These five writes must stay in the same order as the reads in read(); changing one
            // side alone shifts every later field.
            parcel.writeString(state.refer);
            parcel.writeString(state.rootActivityName);
            parcel.writeString(state.screenTitle);
            // The class goes in by name and is looked up again on reading; a null class is written
            // as a null string.
            parcel.writeString(state.rootActivity == null ? null : state.rootActivity.getName());
            parcel.writeBundle(state.params);
        }
    }

    @Override
    public TrackingState getParcel() {
        return trackingState;
    }

    public static final Parcelable.Creator<TrackingState$$Parcelable> CREATOR = new Parcelable.Creator<TrackingState$$Parcelable>() {
        @Override
        public TrackingState$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new TrackingState$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TrackingState$$Parcelable[] newArray(int size) {
            return new TrackingState$$Parcelable[size];
        }
    };

    public static TrackingState read(Parcel parcel, IdentityCollection identityMap) {
        int handle = parcel.readInt();
        if (identityMap.containsKey(handle)) {
            // A reserved handle belongs to an instance whose own read is not finished yet, so
            // reading stops with an exception.
            if (identityMap.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TrackingState) identityMap.get(handle);
        }

        // The new instance is registered under a reserved slot before its fields are read, and
        // under the parcel's handle once they are done.
        int reservation = identityMap.reserve();
        TrackingState state = new TrackingState();
        identityMap.put(reservation, state);

        state.refer = parcel.readString();
        state.rootActivityName = parcel.readString();
        state.screenTitle = parcel.readString();
        String rootActivityClass = parcel.readString();
        if (rootActivityClass != null) {
            try {
                // A class name that no longer resolves leaves rootActivity null instead of failing
                // the whole read.
                state.rootActivity = Class.forName(rootActivityClass);
            } catch (ClassNotFoundException e) {
                state.rootActivity = null;
            }
        }
        // Reads the bundle with TrackingState's class loader so that its values can be restored
        // with the app's own classes.
        Bundle params = parcel.readBundle(TrackingState.class.getClassLoader());
        state.params = params;
        identityMap.put(handle, state);
        return state;
    }
}
