/*
 * Wraps an Earnings so Android can pass it through a Parcel, copying each private field by name
 * through Parceler's InjectionUtil reflection helpers. write emits the fields in one fixed
 * sequence and read consumes them in exactly that sequence, so adding, removing or reordering a
 * field on one side only shifts every later value. Nested beans go to their own wrapper's write
 * and read with the same IdentityCollection, so an object met twice is written once and rebuilt as
 * one shared instance. Nullable boxed values carry a -1 or 1 marker int first, and lists carry
 * their size or -1.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable;

import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Earnings$$Parcelable implements Parcelable, ParcelWrapper<Earnings> {
    /**
     * The wrapped instance, written by writeToParcel and handed back by getParcel.
     */
    private Earnings earnings;
    /**
     * Android looks up this static CREATOR to rebuild the wrapper on the receiving side; each
     * createFromParcel starts a fresh IdentityCollection, so ids only mean something within one
     * top-level read.
     */
    public static final Parcelable.Creator<Earnings$$Parcelable> CREATOR = new Parcelable.Creator<Earnings$$Parcelable>() {
        @Override
        public Earnings$$Parcelable createFromParcel(Parcel parcel) {
            return new Earnings$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Earnings$$Parcelable[] newArray(int size) {
            return new Earnings$$Parcelable[size];
        }
    };

    public Earnings$$Parcelable(Earnings earnings) {
        this.earnings = earnings;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call keeps ids from one parcel write apart from any other;
        // flags pass unchanged to the nested writers.
        write(earnings, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes an id int first, then all fields only for an instance not yet recorded in identity,
     * so a repeat reference costs a single int.
     */
    public static void write(Earnings instance, Parcel parcel, int flags, IdentityCollection identity) {
        // getKey yields -1 for an instance identity has not recorded; any other value is the id it
        // was given earlier.
        int existingId = identity.getKey(instance);
        if (existingId != -1) {
            parcel.writeInt(existingId);
        } else {
            // put records the instance and returns its new id, which goes out before the fields so
            // read can register the object under that id.
            parcel.writeInt(identity.put(instance));
            // Nullable Integer encoding: a period of 7 becomes the ints 1 then 7, while null
            // becomes a lone -1 with no value int after it.
            if (InjectionUtil.getField(Integer.class, Earnings.class, instance, "period") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(InjectionUtil.getField(Integer.class, Earnings.class, instance, "period").intValue());
            }
            // Strings need no marker because writeString carries null itself.
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "subCategory"));
            // creator goes through Creator$$Parcelable with the shared identity, so a creator also
            // referenced elsewhere in this graph is written once.
            Creator$$Parcelable.write(InjectionUtil.getField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, Earnings.class, instance, "creator"), parcel, flags, identity);
            if (InjectionUtil.getField(Integer.class, Earnings.class, instance, "year") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(InjectionUtil.getField(Integer.class, Earnings.class, instance, "year").intValue());
            }
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "kind"));
            Subject$$Parcelable.write(InjectionUtil.getField(Subject.class, Earnings.class, instance, "subject"), parcel, flags, identity);
            if (InjectionUtil.getField(Integer.class, Earnings.class, instance, "slot") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(InjectionUtil.getField(Integer.class, Earnings.class, instance, "slot").intValue());
            }
            Sharing$$Parcelable.write(InjectionUtil.getField(Sharing.class, Earnings.class, instance, "sharing"), parcel, flags, identity);
            // A list is written as its size followed by each element, or -1 when the list is null;
            // an empty list writes 0 and reads back as an empty list, not null.
            if (InjectionUtil.getField(new InjectionUtil.GenericType<List>(), Earnings.class, instance, "shares") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List>(), Earnings.class, instance, "shares").size());
                for (java.lang.Object share : InjectionUtil.getField(new InjectionUtil.GenericType<List>(), Earnings.class, instance, "shares")) {
                    Object$$Parcelable.write((Object) share, parcel, flags, identity);
                }
            }
            // valid uses the same marker, then 1 for true and 0 for false.
            if (InjectionUtil.getField(Boolean.class, Earnings.class, instance, "valid") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(InjectionUtil.getField(Boolean.class, Earnings.class, instance, "valid").booleanValue() ? 1 : 0);
            }
            if (InjectionUtil.getField(Integer.class, Earnings.class, instance, "earned") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(InjectionUtil.getField(Integer.class, Earnings.class, instance, "earned").intValue());
            }
            EventDetails$$Parcelable.write(InjectionUtil.getField(EventDetails.class, Earnings.class, instance, "eventDetails"), parcel, flags, identity);
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "modificationTime"));
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "expirationTime"));
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "mainCategory"));
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "model"));
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "currency"));
            if (InjectionUtil.getField(new InjectionUtil.GenericType<List>(), Earnings.class, instance, "links") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List>(), Earnings.class, instance, "links").size());
                for (java.lang.Object link : InjectionUtil.getField(new InjectionUtil.GenericType<List>(), Earnings.class, instance, "links")) {
                    Link$$Parcelable.write((Link) link, parcel, flags, identity);
                }
            }
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "id"));
            parcel.writeString(InjectionUtil.getField(String.class, Earnings.class, instance, "time"));
            // object is written last, so read must take it last as well.
            Object$$Parcelable.write(InjectionUtil.getField(Object.class, Earnings.class, instance, "object"), parcel, flags, identity);
        }
    }

    /**
     * Reads an id and returns the instance already built for it, or else builds a new Earnings by
     * reading fields in the order write emitted them.
     */
    public static Earnings read(Parcel parcel, IdentityCollection identity) {
        int id = parcel.readInt();
        if (identity.containsKey(id)) {
            // A known id that is still only reserved belongs to an instance whose fields are being
            // read right now; returning it would hand out a half-built object, so the read aborts.
            if (identity.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Earnings) identity.get(id);
        }
        // The empty object is registered under a reserved slot before its fields are read, and
        // under the id from the parcel only once every field is set.
        int reservation = identity.reserve();
        Earnings earnings = new Earnings();
        identity.put(reservation, earnings);
        // The marker is read first and the value int only when the marker is not negative, since
        // the ternary evaluates one branch: ints 1, 7 give 7, and -1 gives null without consuming
        // another int.
        InjectionUtil.setField(Earnings.class, earnings, "period", parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(Earnings.class, earnings, "subCategory", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "creator", Creator$$Parcelable.read(parcel, identity));
        InjectionUtil.setField(Earnings.class, earnings, "year", parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(Earnings.class, earnings, "kind", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "subject", Subject$$Parcelable.read(parcel, identity));
        InjectionUtil.setField(Earnings.class, earnings, "slot", parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(Earnings.class, earnings, "sharing", Sharing$$Parcelable.read(parcel, identity));
        // A negative size means the list was null; a size of 3 reads three elements through
        // Object$$Parcelable.read, each sharing identity.
        int sharesSize = parcel.readInt();
        java.util.List shares = sharesSize < 0 ? null : new java.util.ArrayList(sharesSize);
        if (shares != null) {
            for (int index = 0; index < sharesSize; index++) {
                shares.add(Object$$Parcelable.read(parcel, identity));
            }
        }
        InjectionUtil.setField(Earnings.class, earnings, "shares", shares);
        // A -1 marker gives null; otherwise only a value of exactly 1 reads as true.
        InjectionUtil.setField(Earnings.class, earnings, "valid", parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1));
        InjectionUtil.setField(Earnings.class, earnings, "earned", parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(Earnings.class, earnings, "eventDetails", EventDetails$$Parcelable.read(parcel, identity));
        InjectionUtil.setField(Earnings.class, earnings, "modificationTime", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "expirationTime", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "mainCategory", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "model", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "currency", parcel.readString());
        int linksSize = parcel.readInt();
        java.util.List links = linksSize < 0 ? null : new java.util.ArrayList(linksSize);
        if (links != null) {
            for (int index = 0; index < linksSize; index++) {
                links.add(Link$$Parcelable.read(parcel, identity));
            }
        }
        InjectionUtil.setField(Earnings.class, earnings, "links", links);
        InjectionUtil.setField(Earnings.class, earnings, "id", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "time", parcel.readString());
        InjectionUtil.setField(Earnings.class, earnings, "object", Object$$Parcelable.read(parcel, identity));
        // The finished object is now filed under the parcel's id, so later references with that id
        // return this same instance.
        identity.put(id, earnings);
        return earnings;
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public Earnings getParcel() {
        return earnings;
    }
}
