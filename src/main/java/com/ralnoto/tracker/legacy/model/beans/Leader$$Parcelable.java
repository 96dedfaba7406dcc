/*
 * Lets a Leader travel through an Android Parcel by reading and writing its private kind and count
 * fields by reflection through InjectionUtil. write and read share one wire format: an identity id
 * first, then, only the first time an instance is met, the kind string, a null marker for count
 * and, when present, the count as an int. The IdentityCollection passed through both calls lets a
 * repeated instance be written as just its id and restored as the same object. CREATOR and
 * writeToParcel each start a fresh collection, so instances are only shared within one write or
 * read.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Leader$$Parcelable
        implements Parcelable, ParcelWrapper<Leader>
{

    public static final Parcelable.Creator<Leader$$Parcelable> CREATOR = new Parcelable.Creator<Leader$$Parcelable>() {


        @Override
        public Leader$$Parcelable createFromParcel(Parcel parcel) {
            return new Leader$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Leader$$Parcelable[] newArray(int size) {
            return new Leader$$Parcelable[size] ;
        }

    }
    ;
    private Leader leader;

    public Leader$$Parcelable(Leader leader) {
        this.leader = leader;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        write(leader, parcel, parcelableFlags, new IdentityCollection());
    }

    public static void write(Leader leader, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet registered, so a known instance is written as
        // its id alone with no fields after it.
        int mappedId = identityMap.getKey(leader);
        if (mappedId != -1) {
            parcel.writeInt(mappedId);
        }
        else {
            // The new id goes out before the fields so read can register the object under the same
            // id.
            parcel.writeInt(identityMap.put(leader));
            String kind = InjectionUtil.getField(String.class, Leader.class, leader, "kind");
            parcel.writeString(kind);
            Integer count = InjectionUtil.getField(Integer.class, Leader.class, leader, "count");
            // A null count becomes a lone -1, and a set count becomes 1 then the value, so count 7
            // writes 1, 7.
            if (count == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                Integer countValue = InjectionUtil.getField(Integer.class, Leader.class, leader, "count");
                parcel.writeInt(((int) countValue));
            }
        }
    }

    public static Leader read(Parcel parcel, IdentityCollection identityMap) {
        String kind;
        Leader leader;
        Integer count;
        int mappedId = parcel.readInt();
        boolean known = identityMap.containsKey(mappedId);
        if (known) {
            // A reserved id belongs to an instance still being built, so meeting it again means a
            // reference loop.
            if (identityMap.isReserved(mappedId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            leader = ((Leader) identityMap.get(mappedId));
        }
        else {
            // The id is reserved before fields are read, so a nested reference back to this
            // instance during the read is caught as a loop.
            int reservedId = identityMap.reserve();
            leader = new Leader();
            identityMap.put(reservedId, leader);
            // Reads must follow write's order: kind, then the count marker, then the value only if
            // the marker is not negative.
            kind = parcel.readString();
            InjectionUtil.setField(Leader.class, leader, "kind", kind);
            // a negative marker means the count was written as null
            int countFlag = parcel.readInt();
            if (countFlag < 0) {
                count = null;
            }
            else {
                int countValue = parcel.readInt();
                count = Integer.valueOf(countValue);
            }
            InjectionUtil.setField(Leader.class, leader, "count", count);
            // Registering under the id from the stream lets later references to that id return
            // this same object.
            identityMap.put(mappedId, leader);
        }
        return leader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Leader getParcel() {
        return leader;
    }

}
