/*
 * Wraps a Tag so it can travel in an Android Parcel, writing and reading its fields in one fixed
 * order. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the
 * static write and read. Other wrappers also call write and read to nest a Tag inside their own
 * data. Nested objects (creator, subject, sharing, client, links, entity) go to their own wrappers
 * with the same IdentityCollection, so an instance met twice is written once and restored as one
 * shared object. read must consume exactly what write produced, field by field.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.tracker.legacy.model.beans.custom.Client$$Parcelable;
import com.ralnoto.tracker.legacy.model.beans.custom.Creator$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Tag$$Parcelable
    implements Parcelable, ParcelWrapper<Tag>
{
    /**
     * The wrapped Tag, handed back unchanged by getParcel.
     */
    private Tag tag$$0;
    public static final Creator<Tag$$Parcelable> CREATOR = new Creator<Tag$$Parcelable>() {
        public Tag$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Each top-level unparcel gets its own IdentityCollection, so ids from one parcel
            // never resolve against another.
            return new Tag$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public Tag$$Parcelable[] newArray(int size) {
            return new Tag$$Parcelable[size] ;
        }

    }
    ;

    public Tag$$Parcelable(Tag tag$$1) {
        tag$$0 = tag$$1;
    }

    @Override
    public Tag getParcel() {
        return tag$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(tag$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Reads an id first. A known id yields the instance already rebuilt. A reserved id means that
     * object's construction is still under way, so reading fails. A new id rebuilds the Tag field
     * by field.
     */
    public static Tag read(Parcel parcel$$1, IdentityCollection helper$$1) {
        Tag tag$$3 = null;
        int _id$$ = parcel$$1 .readInt();
        if (helper$$1 .containsKey(_id$$)) {
            if (helper$$1 .isReserved(_id$$)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            tag$$3  = ((Tag) helper$$1 .get(_id$$));
        } else {
            // The empty Tag is registered under a reservation before any field is read, so a
            // nested reference back to it is recognised while its fields are still being filled.
            int _reservation$$ = helper$$1 .reserve();
            Tag tag$$2 = new Tag();
            helper$$1 .put(_reservation$$, tag$$2);
            // creator is private in Tag, so it is set through InjectionUtil instead of direct
            // field access. It is the first value after the id, matching write.
            InjectionUtil.setField(Tag.class, tag$$2, "creator", Creator$$Parcelable.read(parcel$$1, helper$$1));
            tag$$2.radioset = parcel$$1 .readString();
            tag$$2.kind = parcel$$1 .readString();
            tag$$2.subject = Subject$$Parcelable.read(parcel$$1, helper$$1);
            tag$$2.count = parcel$$1 .readInt();
            tag$$2.sharing = Sharing$$Parcelable.read(parcel$$1, helper$$1);
            // Boolean decoding: a leading -1 means null. Otherwise a second int follows, where 1
            // is true and anything else is false; for example, 1 then 0 gives false.
            int int$$ = parcel$$1 .readInt();
            tag$$2.valid = int$$ < 0 ? null : parcel$$1 .readInt() == 1? true: false;
            tag$$2.modificationTime = parcel$$1 .readString();
            tag$$2.expirationTime = parcel$$1 .readString();
            tag$$2.client = Client$$Parcelable.read(parcel$$1, helper$$1);
            // A count below zero restores a null list. Otherwise that many links follow; for
            // example, 2 reads two Link entries into a list sized 2, and 0 gives an empty list.
            int _int$$ = parcel$$1 .readInt();
            List<Link> list$$ = (_int$$  < 0)? null: (new ArrayList<Link>(_int$$ ));
            for (int i$$ = 0; (i$$ < _int$$ ); ++i$$) 
                list$$ .add(Link$$Parcelable.read(parcel$$1, helper$$1));
            tag$$2.links = list$$;
            tag$$2.id = parcel$$1 .readString();
            tag$$2.value = parcel$$1 .readString();
            tag$$2.entity = Tag$Entity$$Parcelable.read(parcel$$1, helper$$1);
            // Registers the Tag under the id read from the parcel, so later references with that
            // id return this same object.
            helper$$1 .put((_id$$), tag$$2);
            tag$$3  = (tag$$2);
        }
        return tag$$3;
    }

    /**
     * Writes only the id when this Tag was already written through the same IdentityCollection;
     * otherwise it writes a new id from put and then every field.
     */
    public static void write(Tag tag$$4, Parcel parcel$$3, int flag$$0, IdentityCollection helper$$2) {
        int _id$$0 = helper$$2 .getKey(tag$$4);
        // A getKey result of -1 means the Tag has not been seen yet in this write pass.
        if (_id$$0  != -1) {
            parcel$$3 .writeInt(_id$$0);
        } else {
            parcel$$3 .writeInt(helper$$2 .put(tag$$4));
            // The order of the writes below is the wire format. Adding or moving a field needs the
            // same change in read, or every later field decodes as the wrong type.
            Creator$$Parcelable.write(InjectionUtil.getField(com.ralnoto.tracker.legacy.model.beans.custom.Creator.class, Tag.class, tag$$4, "creator"), parcel$$3, flag$$0, helper$$2 );
            parcel$$3 .writeString(tag$$4 .radioset);
            parcel$$3 .writeString(tag$$4 .kind);
            Subject$$Parcelable.write(tag$$4 .subject, parcel$$3, flag$$0, helper$$2 );
            parcel$$3 .writeInt(tag$$4 .count);
            Sharing$$Parcelable.write(tag$$4 .sharing, parcel$$3, flag$$0, helper$$2 );
            // null is written as -1 alone, true as 1 then 1, and false as 1 then 0.
            if ((tag$$4 .valid) == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(1);
                parcel$$3 .writeInt((tag$$4 .valid) ? 1 : 0);
            }
            parcel$$3 .writeString(tag$$4 .modificationTime);
            parcel$$3 .writeString(tag$$4 .expirationTime);
            Client$$Parcelable.write(tag$$4 .client, parcel$$3, flag$$0, helper$$2 );
            // A null list is written as -1 so read can restore null instead of an empty list;
            // otherwise the size comes before the links.
            if ((tag$$4 .links) == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(tag$$4 .links.size());
                for (Link link$$ : tag$$4 .links) {
                    Link$$Parcelable.write(link$$, parcel$$3, flag$$0, helper$$2 );
                }
            }
            parcel$$3 .writeString(tag$$4 .id);
            parcel$$3 .writeString(tag$$4 .value);
            Tag$Entity$$Parcelable.write(tag$$4 .entity, parcel$$3, flag$$0, helper$$2 );
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
