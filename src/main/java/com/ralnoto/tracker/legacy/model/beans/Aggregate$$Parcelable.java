/*
 * Parcels an Aggregate for Android by streaming its fields in a fixed order. write and read share
 * an IdentityCollection, so an instance already seen in the same pass is sent as its integer
 * identity instead of being written again. The nested Optimization goes through
 * Optimization$$Parcelable with the same map, and each nullable Double threshold is prefixed with
 * a marker int. read must consume exactly what write produced.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Aggregate$$Parcelable
    implements Parcelable, ParcelWrapper<Aggregate>
{

    private Aggregate aggregate;
    public final static Parcelable.Creator<Aggregate$$Parcelable> CREATOR = new Parcelable.Creator<Aggregate$$Parcelable>() {


        @Override
        public Aggregate$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a fresh IdentityCollection, so identities are scoped to
            // one parcel.
            return new Aggregate$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Aggregate$$Parcelable[] newArray(int size) {
            return new Aggregate$$Parcelable[size] ;
        }

    }
    ;

    public Aggregate$$Parcelable(Aggregate aggregate) {
        this.aggregate = aggregate;
    }

    @Override
    public Aggregate getParcel() {
        return aggregate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(aggregate, parcel, flags, new IdentityCollection());
    }

    public static void write(Aggregate aggregate, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey yields -1 for an object not yet in the map.
        int identity = identityMap .getKey(aggregate);
        if (identity != -1) {
            // Already written once: only its identity is stored
            parcel .writeInt(identity);
        } else {
            // put assigns the new identity, which is written first so read can register the
            // instance before its fields.
            parcel .writeInt(identityMap .put(aggregate));
            parcel .writeString(aggregate.participantOperator);
            parcel .writeString(aggregate.field);
            parcel .writeString(aggregate.teamOperator);
            Optimization$$Parcelable.write(aggregate.optimization, parcel, flags, identityMap);
            Double teamThreshold = aggregate.teamThreshold;
            // Null becomes marker -1 with no double after it. A value becomes marker 1 followed by
            // the double, so 2.5 writes 1 and then 2.5.
            if (teamThreshold == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(teamThreshold);
            }
            Double participantThreshold = aggregate.participantThreshold;
            if (participantThreshold == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(participantThreshold);
            }
        }
    }

    public static Aggregate read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel .readInt();
        if (identityMap .containsKey(id)) {
            // If a reserved id's instance is still being built, the stream refers back into itself
            // and cannot be resolved.
            if (identityMap .isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Aggregate) identityMap .get(id));
        } else {
            // Reserving the slot and storing the empty object before reading fields means a nested
            // read that refers back to it gets this same object.
            int nextId = identityMap .reserve();
            Aggregate aggregate = new Aggregate();
            identityMap .put(nextId, aggregate);
            aggregate.participantOperator = parcel .readString();
            aggregate.field = parcel .readString();
            aggregate.teamOperator = parcel .readString();
            aggregate.optimization = Optimization$$Parcelable.read(parcel, identityMap);
            int teamThresholdMarker = parcel .readInt();
            // Any negative marker means null. The double is read only for a non-negative marker,
            // matching write.
            aggregate.teamThreshold = ((teamThresholdMarker < 0) ? null : parcel .readDouble());
            int participantThresholdMarker = parcel .readInt();
            aggregate.participantThreshold = ((participantThresholdMarker < 0) ? null : parcel .readDouble());
            identityMap .put(id, aggregate);
            return aggregate;
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
