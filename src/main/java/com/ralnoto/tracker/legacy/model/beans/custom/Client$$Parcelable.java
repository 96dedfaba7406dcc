/*
 * Converts a Client to and from an Android Parcel by reading and writing its private kind, links
 * and id fields through Parceler's InjectionUtil. The static write and read methods do the work
 * and share an IdentityCollection, which they also pass to Link$$Parcelable for every link.
 * Because of that map, an object met twice in one parcel is written once and read back as one
 * shared instance. read must consume values in exactly the order write emits them: identity key,
 * kind, link count, links, id.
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
public class Client$$Parcelable implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.custom.Client> {

    private com.ralnoto.tracker.legacy.model.beans.custom.Client client;

    public Client$$Parcelable(com.ralnoto.tracker.legacy.model.beans.custom.Client client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public static com.ralnoto.tracker.legacy.model.beans.custom.Client read(Parcel parcel,
            IdentityCollection identityMap) {
        // A key already in this map means the Client was read earlier from this parcel, so the
        // existing instance is returned and no fields are read.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key still reserved marks an object whose slot was never filled; this method fills
            // its slot straight after reserving, so its own back-references do not reach this
            // error.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.ralnoto.tracker.legacy.model.beans.custom.Client) identityMap.get(identity);
        }
        // The empty Client goes into the map before any field is read, so a nested Link read that
        // refers back to it gets this partly built object.
        int reservation = identityMap.reserve();
        com.ralnoto.tracker.legacy.model.beans.custom.Client client;
        client = new com.ralnoto.tracker.legacy.model.beans.custom.Client();
        identityMap.put(reservation, client);
        // Fields are set by name through reflection, so renaming kind, links or id in Client fails
        // at run time, not at compile time.
        InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "kind",
                parcel.readString());
        int size = parcel.readInt();
        List<Link> list;
        // A negative count means the list was null, so -1 reads back as null and 0 as an empty
        // list; a non-null list always comes back as an ArrayList.
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<Link>(size);
            for (int i = 0; i < size; i++) {
                list.add(Link$$Parcelable.read(parcel, identityMap));
            }
        }
        InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "links", list);
        InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "id",
                parcel.readString());
        // Records the Client under the key read from the parcel, so a later occurrence of that key
        // in the same parcel resolves to it.
        identityMap.put(identity, client);
        return client;
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.custom.Client client,
            Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written with this map; a Client written twice
        // emits its full fields the first time and only its key the second.
        int identity = identityMap.getKey(client);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put returns the new key, which is written first so read can match it against its own
        // reservations.
        parcel.writeInt(identityMap.put(client));
        parcel.writeString(InjectionUtil.getField(String.class,
                com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "kind"));
        // A null list is written as -1; otherwise the size goes first, then each Link through the
        // shared map.
        if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(),
                com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "links") == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(),
                    com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "links").size());
            for (Link link : InjectionUtil.getField(new InjectionUtil.GenericType<List<Link>>(),
                    com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "links")) {
                Link$$Parcelable.write(link, parcel, flags, identityMap);
            }
        }
        parcel.writeString(InjectionUtil.getField(String.class,
                com.ralnoto.tracker.legacy.model.beans.custom.Client.class, client, "id"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh map per call limits identity sharing to this single write.
        write(client, parcel, flags, new IdentityCollection());
    }

    @Override
    public com.ralnoto.tracker.legacy.model.beans.custom.Client getParcel() {
        return client;
    }

    /**
     * Android finds this field by the name CREATOR; each createFromParcel also starts read with a
     * fresh map.
     */
    public static final Parcelable.Creator<Client$$Parcelable> CREATOR = new Parcelable.Creator<Client$$Parcelable>() {

        @Override
        public com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable createFromParcel(
                Parcel parcel) {
            return new com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable(
                    read(parcel, new IdentityCollection()));
        }

        @Override
        public com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable[] newArray(
                int size) {
            return new com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable[size];
        }
    };
}
