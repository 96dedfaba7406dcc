/*
 * Turns a Condition into Android Parcel data and back, using an IdentityCollection to track
 * instances already handled. writeToParcel and CREATOR each start a fresh identity map and then
 * call write or read. The two must agree on order: an identity int, the field string, then a value
 * count followed by that many strings. A Condition met twice in one pass is written as its key
 * alone and read back as the same object.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Condition$$Parcelable implements Parcelable, ParcelWrapper<Condition> {

    private Condition condition;

    public Condition$$Parcelable(Condition condition) {
        this.condition = condition;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(condition, parcel, flags, new IdentityCollection());
    }

    public static void write(Condition condition, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this Condition was already written in the current pass, so
        // only the key is written and the reader returns the earlier instance.
        int key = identityMap.getKey(condition);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityMap.put(condition));
            parcel.writeString(condition.field);
            // Writes -1 for a null list, which keeps null distinct from an empty list (written as
            // 0). For example, two values write the count 2 followed by both strings.
            if (condition.values == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(condition.values.size());
                for (String value : condition.values) {
                    parcel.writeString(value);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Condition getParcel() {
        return condition;
    }

    public static final Creator<Condition$$Parcelable> CREATOR = new Creator<Condition$$Parcelable>() {
        @Override
        public Condition$$Parcelable createFromParcel(Parcel in) {
            return new Condition$$Parcelable(read(in, new IdentityCollection()));
        }


        @Override
        public Condition$$Parcelable[] newArray(int size) {
            return new Condition$$Parcelable[size];
        }
    };

    public static Condition read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an object that is still being read, so returning it
            // would give back a half-built Condition; reading stops with an exception instead.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (Condition) identityMap.get(identity);
        } else {
            // Registers the new object under a reserved slot before its fields are read. Once
            // complete, it is also stored under the identity read from the parcel, so later
            // occurrences of that key resolve to it.
            int reservation = identityMap.reserve();
            Condition condition = new Condition();
            identityMap.put(reservation, condition);
            condition.field = parcel.readString();
            List<String> list;
            int size = parcel.readInt();
            // A negative count restores null, matching the -1 that write emits for a null list; a
            // count of zero gives an empty ArrayList.
            if (size < 0) {
                list = null;
            } else {
                list = new ArrayList<String>(size);

                for (int i = 0; i < size; i += 1) {
                    String value;
                    value = parcel.readString();
                    list.add(value);
                }
            }

            condition.values = list;
            identityMap.put(identity, condition);
            return condition;
        }
    }

}
