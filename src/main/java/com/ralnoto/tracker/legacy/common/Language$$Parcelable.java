/*
 * Parceler wrapper that puts a Language into an Android Parcel and reads it back. Objects are
 * tracked in an IdentityCollection. The first time an object is written, it gets a new id followed
 * by its code and nameResId. Any later time, only its id is written, and read rebuilds the same
 * sharing. Reads must consume fields in the order write produced them.
 */
package com.ralnoto.tracker.legacy.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Language$$Parcelable implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.common.Language> {

    public static final Parcelable.Creator<Language$$Parcelable> CREATOR = new Parcelable.Creator<Language$$Parcelable>() {
        @Override
        public Language$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level parcel gets its own identity map, so ids are only meaningful within
            // one write or read.
            return new Language$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Language$$Parcelable[] newArray(int size) {
            return new Language$$Parcelable[size];
        }
    };
    private com.ralnoto.tracker.legacy.common.Language language$$0;

    public Language$$Parcelable(com.ralnoto.tracker.legacy.common.Language language$$2) {
        language$$0 = language$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(language$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.ralnoto.tracker.legacy.common.Language language$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this object has not been written in this parcel yet.
        int identity = identityMap.getKey(language$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new id goes before the fields, so the reader can register the object before it
            // reads them.
            parcel.writeInt(identityMap.put(language$$1));
            parcel.writeString(language$$1.code);
            parcel.writeInt(language$$1.nameResId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.ralnoto.tracker.legacy.common.Language getParcel() {
        return language$$0;
    }

    public static com.ralnoto.tracker.legacy.common.Language read(Parcel parcel, IdentityCollection identityMap) {
        int id;
        id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved id belongs to an object still being built, so a second reference to it is
            // a cycle that cannot be resolved.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Language) identityMap.get(id);
            }
        } else {
            // The slot is reserved before any field is read, which is what lets the check above
            // detect a loop.
            int reservation = identityMap.reserve();
            com.ralnoto.tracker.legacy.common.Language language;
            language = new Language();
            identityMap.put(reservation, language);
            // The read order must match write: the code string first, then the resource id.
            language.code = parcel.readString();
            language.nameResId = parcel.readInt();
            // Registering under the id that was read lets later back-references in the same parcel
            // return this same instance.
            identityMap.put(id, language);
            return language;
        }
    }
}
