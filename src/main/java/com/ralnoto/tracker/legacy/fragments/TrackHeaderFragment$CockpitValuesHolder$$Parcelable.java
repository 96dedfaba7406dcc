/*
 * Carries a TrackHeaderFragment.CockpitValuesHolder through an Android Parcel using Parceler's
 * identity tracking. Writing puts an integer identity first and then the serialized EnumMap of
 * metric values. If the same holder was already written with the same IdentityCollection, only its
 * identity is written. Reading reverses this: it builds a holder the first time an identity
 * appears and returns the stored instance for later repeats. CREATOR and writeToParcel each start
 * a fresh IdentityCollection, so sharing only happens within one parcel operation.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumMap;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TrackHeaderFragment$CockpitValuesHolder$$Parcelable implements Parcelable, ParcelWrapper<TrackHeaderFragment.CockpitValuesHolder> {
    /**
     * Android looks this static field up by name when unparcelling; createFromParcel reads the
     * holder with a new identity map and wraps it.
     */
    public static final Parcelable.Creator<TrackHeaderFragment$CockpitValuesHolder$$Parcelable> CREATOR = new Parcelable.Creator<TrackHeaderFragment$CockpitValuesHolder$$Parcelable>() {
        @Override // android.os.Parcelable.Creator
        public TrackHeaderFragment$CockpitValuesHolder$$Parcelable createFromParcel(Parcel parcel) {
            return new TrackHeaderFragment$CockpitValuesHolder$$Parcelable(TrackHeaderFragment$CockpitValuesHolder$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override // android.os.Parcelable.Creator
        public TrackHeaderFragment$CockpitValuesHolder$$Parcelable[] newArray(int size) {
            return new TrackHeaderFragment$CockpitValuesHolder$$Parcelable[size];
        }
    };
    /**
     * Returned unchanged by getParcel and written by writeToParcel.
     */
    private TrackHeaderFragment.CockpitValuesHolder cockpitValuesHolder$$0;

    public TrackHeaderFragment$CockpitValuesHolder$$Parcelable(TrackHeaderFragment.CockpitValuesHolder cockpitValuesHolder) {
        this.cockpitValuesHolder$$0 = cockpitValuesHolder;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // org.parceler.ParcelWrapper
    public TrackHeaderFragment.CockpitValuesHolder getParcel() {
        return this.cockpitValuesHolder$$0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        write(this.cockpitValuesHolder$$0, parcel, i, new IdentityCollection());
    }

    /**
     * The leading int is the identity written by write. An unseen identity reserves a slot, files
     * the new holder under the reservation before reading its fields, and then files it under the
     * read identity as well. A known identity returns the instance already built.
     */
    public static TrackHeaderFragment.CockpitValuesHolder read(Parcel parcel, IdentityCollection identityMap) {
        TrackHeaderFragment.CockpitValuesHolder cockpitValuesHolder;
        int readInt = parcel.readInt();
        if (!identityMap.containsKey(readInt)) {
            int reservation = identityMap.reserve();
            cockpitValuesHolder = new TrackHeaderFragment.CockpitValuesHolder();
            identityMap.put(reservation, cockpitValuesHolder);
            // Must follow the same order as write: the identity int first, then the serializable
            // values map.
            cockpitValuesHolder.values = (EnumMap) parcel.readSerializable();
            identityMap.put(readInt, cockpitValuesHolder);
        } else if (identityMap.isReserved(readInt)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
            cockpitValuesHolder = (TrackHeaderFragment.CockpitValuesHolder) identityMap.get(readInt);
        }
        return cockpitValuesHolder;
    }

    public static void write(TrackHeaderFragment.CockpitValuesHolder cockpitValuesHolder, Parcel parcel, int i, IdentityCollection identityMap) {
        // getKey gives -1 for a holder not yet written; put then assigns a new identity, which is
        // written before the values.
        int identity = identityMap.getKey(cockpitValuesHolder);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(cockpitValuesHolder));
        parcel.writeSerializable(cockpitValuesHolder.values);
    }
}
