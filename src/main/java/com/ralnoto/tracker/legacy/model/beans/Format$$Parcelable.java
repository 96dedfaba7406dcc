/*
 * Wraps a Format so Android can carry it in a Parcel through Parceler's ParcelWrapper interface.
 * writeToParcel calls write, which emits an identity key and then the fields in a fixed order.
 * CREATOR calls read, which consumes the same sequence and rebuilds the Format. Both sides use an
 * IdentityCollection, so an instance that appears twice in one stream is written once and restored
 * as one shared object. The read order and the write order must stay identical, or every later
 * field is misread.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Format$$Parcelable implements Parcelable, ParcelWrapper<Format> {

    /**
     * Android looks up this static CREATOR field when it unparcels the wrapper.
     */
    public static final Parcelable.Creator<Format$$Parcelable> CREATOR = new Parcelable.Creator<Format$$Parcelable>() {

        @Override
        public Format$$Parcelable createFromParcel(Parcel parcel) {
            // Starts a fresh IdentityCollection, matching the fresh one writeToParcel uses, so
            // keys only refer to objects within this one parcel.
            return new Format$$Parcelable(Format$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Format$$Parcelable[] newArray(int size) {
            return new Format$$Parcelable[size];
        }
    };
    private Format format;

    public Format$$Parcelable(Format format) {
        this.format = format;
    }

    public static Format read(Parcel parcel, IdentityCollection helper) {
        int position = parcel.readInt();
        // A known key means this object was already restored earlier in the stream. A key that is
        // only reserved means that object is still being built, so following it would loop.
        if (helper.containsKey(position)) {
            if (helper.isReserved(position)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Format) helper.get(position);
        }

        // Registers the new instance under a reserved identity before any field is read, so a
        // nested read that points back to it is caught above.
        int identity = helper.reserve();
        Format format = new Format();
        helper.put(identity, format);

        // A nullable Integer is stored as a marker int and then the value: -1 alone for null, or 1
        // followed by, say, 640. The comparison consumes the marker and the second readInt
        // consumes the value.
        format.width = parcel.readInt() < 0 ? null : (Integer) parcel.readInt();
        format.href = parcel.readString();
        format.type = parcel.readString();
        format.contentType = parcel.readString();
        format.height = parcel.readInt() < 0 ? null : (Integer) parcel.readInt();
        // Records the finished instance under the stream key, so later occurrences of that key
        // return this same object.
        helper.put(position, format);
        return format;
    }

    public static void write(Format format, Parcel parcel, int i, IdentityCollection helper) {
        int position;
        // getKey returns -1 for an object not yet written; otherwise only its existing key goes
        // out, and read resolves that key back to the earlier instance.
        if ((position = helper.getKey(format)) != -1) {
            parcel.writeInt(position);
        } else {
            parcel.writeInt(helper.put(format));
            if (format.width == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(format.width);
            }

            parcel.writeString(format.href);
            parcel.writeString(format.type);
            parcel.writeString(format.contentType);
            if (format.height == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(format.height);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(format, parcel, flags, new IdentityCollection());
    }

    @Override
    public Format getParcel() {
        return format;
    }
}
