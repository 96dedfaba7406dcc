/*
 * Converts a Creator to and from an Android Parcel, moving its private kind, links and id fields
 * through Parceler's InjectionUtil by field name. The static write and read methods share one
 * IdentityCollection and pass it on to Link$$Parcelable for each link. As a result, a Creator or
 * Link that occurs twice in a parcel is stored once and comes back as a single instance. read
 * takes values in the same order write produces them: identity key, kind, link count, links, id.
 */
package com.ralnoto.tracker.legacy.model.beans.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Creator$$Parcelable implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.custom.Creator> {

    private com.ralnoto.tracker.legacy.model.beans.custom.Creator creator;

    public Creator$$Parcelable(com.ralnoto.tracker.legacy.model.beans.custom.Creator creator) {
        this.creator = creator;
    }

    @SuppressWarnings("unchecked")
    public static com.ralnoto.tracker.legacy.model.beans.custom.Creator read(Parcel parcel,
            IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key seen before in this map returns the Creator already built from this parcel instead
        // of reading a second copy.
        if (identityMap.containsKey(identity)) {
            // Only a slot reserved but never filled triggers this; the new Creator is stored right
            // after reserving, so its own back-references resolve normally.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.ralnoto.tracker.legacy.model.beans.custom.Creator) identityMap.get(identity);
        }
        // Storing the empty Creator before reading fields lets a nested Link that points back to
        // it receive this partly filled object.
        int reservation = identityMap.reserve();
        com.ralnoto.tracker.legacy.model.beans.custom.Creator creator;
        creator = new com.ralnoto.tracker.legacy.model.beans.custom.Creator();
        identityMap.put(reservation, creator);
        // setField works by reflection on the field name, so renaming kind, links or id in Creator
        // breaks parceling only at run time.
        InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator, "kind",
                parcel.readString());
        int size = parcel.readInt();
        List<Link> list;
        // -1 stands for a null list, so null and empty stay apart after a round trip: -1 gives
        // null, 0 gives an empty ArrayList.
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<Link>(size);
            for (int i = 0; i < size; i++) {
                list.add(Link$$Parcelable.read(parcel, identityMap));
            }
        }
        InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator, "links", list);
        InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator, "id",
                parcel.readString());
        // Also files the Creator under the key taken from the parcel, so later references to that
        // key in the same parcel return it.
        identityMap.put(identity, creator);
        return creator;
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.custom.Creator creator,
            Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means not yet written with this map; a Creator written a second time emits just its
        // key, and read maps that key back to the first instance.
        int identity = identityMap.getKey(creator);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // The key from put goes out first so read can pair it with its reservation; the field
        // order that follows must match read.
        parcel.writeInt(identityMap.put(creator));
        parcel.writeString(InjectionUtil.getField(String.class,
                com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator, "kind"));
        // A null list is written as -1, otherwise its size and then each Link with the same shared
        // map.
        if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(),
                com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator,
                "links") == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(),
                    com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator,
                    "links").size());
            for (Link link : InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(),
                    com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator,
                    "links")) {
                Link$$Parcelable.write(link, parcel, flags, identityMap);
            }
        }
        parcel.writeString(InjectionUtil.getField(String.class,
                com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, creator, "id"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write gets its own map, so shared identity never spans two parcels.
        write(creator, parcel, flags, new IdentityCollection());
    }

    @Override
    public com.ralnoto.tracker.legacy.model.beans.custom.Creator getParcel() {
        return creator;
    }

    /**
     * Android locates this field by the name CREATOR; every createFromParcel call reads with a
     * fresh map.
     */
    public static final Parcelable.Creator<Creator$$Parcelable> CREATOR = new Parcelable.Creator<Creator$$Parcelable>() {

        @Override
        public com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable createFromParcel(
                Parcel parcel) {
            return new com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable(
                    read(parcel, new IdentityCollection()));
        }

        @Override
        public com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable[] newArray(
                int size) {
            return new com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable[size];
        }
    };
}
