package com.ralnoto.tracker.legacy.features.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

/**
 * What the Parceler annotation processor generates for TrackingState (the build runs no
 * annotation processor): writes and reads its fields in a fixed order, by name through
 * InjectionUtil.
 */
public class TrackingState$$Parcelable implements Parcelable, ParcelWrapper<TrackingState> {

    private TrackingState trackingState$$0;

    public static final Parcelable.Creator<TrackingState$$Parcelable> CREATOR = new Parcelable.Creator<TrackingState$$Parcelable>() {
        @Override
        public TrackingState$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new TrackingState$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public TrackingState$$Parcelable[] newArray(int size) {
            return new TrackingState$$Parcelable[size];
        }
    };

    public TrackingState$$Parcelable(TrackingState trackingState$$1) {
        trackingState$$0 = trackingState$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(trackingState$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(TrackingState trackingState$$2, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(trackingState$$2);
        if (identity$$0 != -1) {
            parcel$$2.writeInt(identity$$0);
            return;
        }
        parcel$$2.writeInt(identityMap$$0.put(trackingState$$2));
        parcel$$2.writeString(InjectionUtil.getField(String.class, TrackingState.class, trackingState$$2, "rootActivity"));
        parcel$$2.writeString(InjectionUtil.getField(String.class, TrackingState.class, trackingState$$2, "rootActivityName"));
        parcel$$2.writeString(InjectionUtil.getField(String.class, TrackingState.class, trackingState$$2, "refer"));
        parcel$$2.writeString(InjectionUtil.getField(String.class, TrackingState.class, trackingState$$2, "screenTitle"));
        parcel$$2.writeBundle(InjectionUtil.getField(Bundle.class, TrackingState.class, trackingState$$2, "params"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TrackingState getParcel() {
        return trackingState$$0;
    }

    public static TrackingState read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1.get(identity$$1);
        }
        int reservation$$0 = identityMap$$1.reserve();
        TrackingState trackingState$$4 = new TrackingState();
        identityMap$$1.put(reservation$$0, trackingState$$4);
        InjectionUtil.setField(TrackingState.class, trackingState$$4, "rootActivity", parcel$$3.readString());
        InjectionUtil.setField(TrackingState.class, trackingState$$4, "rootActivityName", parcel$$3.readString());
        InjectionUtil.setField(TrackingState.class, trackingState$$4, "refer", parcel$$3.readString());
        InjectionUtil.setField(TrackingState.class, trackingState$$4, "screenTitle", parcel$$3.readString());
        InjectionUtil.setField(TrackingState.class, trackingState$$4, "params", parcel$$3.readBundle(TrackingState.class.getClassLoader()));
        identityMap$$1.put(identity$$1, trackingState$$4);
        return trackingState$$4;
    }
}
