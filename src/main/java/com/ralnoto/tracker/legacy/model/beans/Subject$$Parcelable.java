/*
 * Parcels a Subject and its Link list for the parceler library. Each object is written once; later
 * references to it are written as an integer identity, so an object met twice comes back as the
 * same instance. write emits the identity, then kind, then the link count (-1 for null) with each
 * Link, then id; read consumes them in that same order. CREATOR and writeToParcel start each pass
 * with a new IdentityCollection, which the nested Link calls share.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Subject$$Parcelable
        implements Parcelable, ParcelWrapper<Subject> {
    public static final Parcelable.Creator<Subject$$Parcelable> CREATOR = new Parcelable.Creator<Subject$$Parcelable>() {
        @Override
        public Subject$$Parcelable createFromParcel(Parcel parcel) {
            return new Subject$$Parcelable(Subject$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Subject$$Parcelable[] newArray(int size) {
            return new Subject$$Parcelable[size];
        }
    };

    private Subject subject$$0;

    public Subject$$Parcelable(Subject subject) {
        this.subject$$0 = subject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Subject$$Parcelable.write(this.subject$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Subject read(Parcel parcel, IdentityCollection identityMap) {
        List<Link> list;
        // A known identity means this Subject was already read in this pass, so the earlier
        // instance is returned without reading more fields. A reserved identity means it is still
        // being built, and read throws.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Subject) identityMap.get(identity);
        }
        // The new Subject goes into the map before the nested Link reads run, under the reserved
        // slot.
        int reservation = identityMap.reserve();
        Subject subject = new Subject();
        identityMap.put(reservation, subject);
        subject.kind = parcel.readString();
        int size = parcel.readInt();
        // A negative count is the null marker that write emits. A null list comes back as null,
        // and an empty list as an empty list.
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<Link>(size);
            for (int i = 0; i < size; ++i) {
                list.add(Link$$Parcelable.read(parcel, identityMap));
            }
        }
        subject.links = list;
        subject.id = parcel.readString();
        identityMap.put(identity, subject);
        return subject;
    }

    public static void write(Subject subject, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 when this Subject was not yet written in this pass. Otherwise only its
        // identity is written, and the reader resolves it from its map.
        int identity = identityMap.getKey(subject);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the identity that read will look up. The writes that follow must stay in
            // read's order.
            parcel.writeInt(identityMap.put(subject));
            parcel.writeString(subject.kind);
            if (subject.links == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(subject.links.size());
                for (Link link : subject.links) {
                    Link$$Parcelable.write(link, parcel, flags, identityMap);
                }
            }
            parcel.writeString(subject.id);
        }
    }

    @Override
    public Subject getParcel() {
        return this.subject$$0;
    }
}
