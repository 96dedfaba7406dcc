/*
 * Writes a Link into an Android Parcel and reads it back, wrapping it as a Parcelable. Each
 * top-level write or read starts a fresh IdentityCollection, while the static write and read
 * accept a shared one, so a Link reached twice is sent once and restored as one object. On first
 * appearance the layout is an int handle, then rel, then href.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Link$$Parcelable implements android.os.Parcelable, ParcelWrapper<Link> {

    private Link link;

    public Link$$Parcelable(Link link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(link, parcel, flags, new IdentityCollection());
    }

    public static void write(Link link, Parcel parcel, int i, IdentityCollection identityMap) {
        int handle = identityMap.getKey(link);
        if (handle != -1) {
            parcel.writeInt(handle);
        } else {
            parcel.writeInt(identityMap.put(link));
            // rel and href are package-private in Link, so they are accessed directly; this order
            // must match read, with rel before href.
            parcel.writeString(link.rel);
            parcel.writeString(link.href);
        }
    }

    @Override
    public Link getParcel() {
        return link;
    }

    public static final Parcelable.Creator<Link$$Parcelable> CREATOR = new Parcelable.Creator<Link$$Parcelable>() {
        @Override
        public Link$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Link$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Link$$Parcelable[] newArray(int size) {
            return new Link$$Parcelable[size];
        }
    };

    public static Link read(Parcel parcel, IdentityCollection identityMap) {
        int handle = parcel.readInt();
        if (identityMap.containsKey(handle)) {
            if (identityMap.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Link) identityMap.get(handle);
        }

        Link link;

        // The reservation registers the new Link before its fields are read; finding a reserved
        // handle at the top of read means an instance is still being built, and read then throws
        // ParcelerRuntimeException.
        int reservation = identityMap.reserve();
        link = new Link();

        identityMap.put(reservation, link);

        link.rel = parcel.readString();
        link.href = parcel.readString();
        identityMap.put(handle, link);
        return link;
    }
}
