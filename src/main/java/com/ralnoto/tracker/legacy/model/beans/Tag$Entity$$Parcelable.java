/*
 * Moves a Tag.Entity through an Android Parcel as kind, links and id, after a leading identity id.
 * The static read and write share an IdentityCollection with whichever wrapper calls them, which
 * is how Tag$$Parcelable nests the entity. writeToParcel and CREATOR start a fresh collection for
 * a standalone entity. Links go through Link$$Parcelable with the same collection, so a link
 * shared with the enclosing Tag is restored as the same object.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Tag$Entity$$Parcelable
    implements Parcelable, ParcelWrapper<Tag.Entity>
{
    private Tag.Entity entity$$0;
    public static final Creator<Tag$Entity$$Parcelable> CREATOR = new Creator<Tag$Entity$$Parcelable>() {
        public Tag$Entity$$Parcelable createFromParcel(Parcel parcel$$2) {
            // A fresh IdentityCollection per unparcel keeps ids from separate parcels apart.
            return new Tag$Entity$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public Tag$Entity$$Parcelable[] newArray(int size) {
            return new Tag$Entity$$Parcelable[size] ;
        }

    }
    ;

    public Tag$Entity$$Parcelable(Tag.Entity entity$$1) {
        entity$$0 = entity$$1;
    }

    @Override
    public Tag.Entity getParcel() {
        return entity$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(entity$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Returns the instance already rebuilt for a known id and fails when that id is still
     * reserved. Otherwise it reads the three fields in the order write emits them.
     */
    public static Tag.Entity read(Parcel parcel$$1, IdentityCollection helper$$1) {
        Tag.Entity entity$$3 = null;
        int _id$$ = parcel$$1 .readInt();
        if (helper$$1 .containsKey(_id$$)) {
            if (helper$$1 .isReserved(_id$$)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            entity$$3  = ((Tag.Entity) helper$$1 .get(_id$$));
        } else {
            // Reserving before reading links lets a link that refers back to this entity find it
            // marked as under construction instead of starting a second copy.
            int _reservation$$ = helper$$1 .reserve();
            Tag.Entity entity$$2 = new Tag.Entity();
            helper$$1 .put(_reservation$$, entity$$2);
            entity$$2.kind = parcel$$1 .readString();
            // -1 restores null links; a count n reads n links, so 0 gives an empty list.
            int _int$$ = parcel$$1 .readInt();
            List<Link> list$$ = (_int$$  < 0)? null: (new ArrayList<Link>(_int$$ ));
            for (int i$$ = 0; (i$$ < _int$$ ); ++i$$) 
                list$$ .add(Link$$Parcelable.read(parcel$$1, helper$$1));
            entity$$2.links = list$$;
            entity$$2.id = parcel$$1 .readString();
            // Stores the entity under the parcel's id so repeated references resolve to this one
            // instance.
            helper$$1 .put((_id$$), entity$$2);
            entity$$3  = (entity$$2);
        }
        return entity$$3;
    }

    public static void write(Tag.Entity entity$$4, Parcel parcel$$3, int flag$$0, IdentityCollection helper$$2) {
        int _id$$0 = helper$$2 .getKey(entity$$4);
        // A previously written entity is reduced to its id; for example, the same Entity
        // referenced twice costs one full record plus a single int.
        if (_id$$0  != -1) {
            parcel$$3 .writeInt(_id$$0);
        } else {
            parcel$$3 .writeInt(helper$$2 .put(entity$$4));
            parcel$$3 .writeString(entity$$4 .kind);
            // -1 marks null so read can tell it apart from an empty list, which is written as 0.
            if ((entity$$4 .links) == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(entity$$4 .links.size());
                for (Link link$$ : entity$$4 .links) {
                    Link$$Parcelable.write(link$$, parcel$$3, flag$$0, helper$$2 );
                }
            }
            parcel$$3 .writeString(entity$$4 .id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
