/*
 * Writes an Object to an Android Parcel and reads it back with Parceler's IdentityCollection, so
 * an instance reached twice is written once and later only as its key. Write and read must use the
 * same field order: key, kind, link count, links, id. CREATOR and writeToParcel each start with a
 * new IdentityCollection, so sharing only covers one parcel.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Object$$Parcelable implements Parcelable, ParcelWrapper<Object> {
    private Object object;

    /**
     * Android uses this to rebuild the wrapper from a parcel; every read starts with an empty
     * identity collection.
     */
    public static final Parcelable.Creator<Object$$Parcelable> CREATOR = new Creator<Object$$Parcelable>() {
        public Object$$Parcelable createFromParcel(Parcel parcel) {
            return new Object$$Parcelable(Object$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Object$$Parcelable[] newArray(int size) {
            return new Object$$Parcelable[size];
        }
    };

    public Object$$Parcelable(Object object) {
        this.object = object;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(object, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Object getParcel() {
        return object;
    }

    /**
     * A key already known for the object means it was written earlier in this parcel, so only that
     * key is written and its fields are skipped.
     */
    public static void write(Object object, android.os.Parcel parcel, int i, IdentityCollection identity) {
        int handle = identity.getKey(object);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        // Writes the new key first; read uses it to tell a new entry from a reference back to an
        // earlier one.
        parcel.writeInt(identity.put(object));
        parcel.writeString(object.kind);
        // The count -1 marks a null list and 0 an empty one, so read can rebuild either; for
        // example two links write 2 and then each link in turn.
        if (object.links == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(object.links.size());
            for (Link link : object.links) {
                Link$$Parcelable.write(link, parcel, i, identity);
            }
        }
        // Comes after the links, so read has to take the id last as well.
        parcel.writeString(object.id);
    }

    /**
     * Reads the fields back in the order write used, sharing the identity collection with nested
     * Link reads.
     */
    public static Object read(Parcel parcel, IdentityCollection identity) {
        int identityKey = parcel.readInt();
        // A known key that is still reserved means the object is still being read, so returning it
        // would give a half-built instance; that case throws.
        if (identity.containsKey(identityKey)) {
            if (identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Object) identity.get(identityKey);
        }
        Object payloadEntity = new Object();
        // Registers the new instance under a reserved key before reading nested links, so a link
        // that refers back to it is found rather than read again.
        int publicId = identity.reserve();
        identity.put(publicId, payloadEntity);
        payloadEntity.kind = parcel.readString();
        int linksSize = parcel.readInt();
        List<Link> list = null;
        // A negative count stands for the null list write made, so the list stays null; zero gives
        // an empty list.
        if (linksSize >= 0) {
            list = new ArrayList<>(linksSize);
            for (int totalIndex = 0; totalIndex < linksSize; totalIndex++) {
                list.add(Link$$Parcelable.read(parcel, identity));
            }
        }
        payloadEntity.links = list;
        payloadEntity.id = parcel.readString();
        // Stores the finished instance under the key read from the parcel, so later back
        // references to that key get it.
        identity.put(identityKey, payloadEntity);
        return payloadEntity;
    }
}
