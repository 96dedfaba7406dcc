/*
 * Writes and reads UserHeaderData to and from a Parcel, field by field, and wraps an instance so
 * it can be passed wherever a Parcelable is expected. Each object is written once per pass, tagged
 * with an integer key kept in an IdentityCollection; a later occurrence of the same instance
 * writes only its key. Reading mirrors this, so repeated keys resolve to the same restored
 * instance. writeToParcel and CREATOR each start a fresh IdentityCollection, so sharing is
 * preserved only within one call.
 */
package com.ralnoto.tracker.legacy.holders;

import android.os.Parcel;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserHeaderData$$Parcelable implements android.os.Parcelable, ParcelWrapper<UserHeaderData> {

    private UserHeaderData data;
    public static final UserHeaderData$$Parcelable.Creator<UserHeaderData$$Parcelable> CREATOR
            = new Creator<UserHeaderData$$Parcelable>() {
        public UserHeaderData$$Parcelable createFromParcel(Parcel parcel) {
            return new UserHeaderData$$Parcelable(UserHeaderData$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public UserHeaderData$$Parcelable[] newArray(int size) {
            return new UserHeaderData$$Parcelable[size];
        }
    };

    public UserHeaderData$$Parcelable(UserHeaderData data) {
        this.data = data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(data, parcel, flags, new IdentityCollection());
    }

    /**
     * identityMap.getKey gives -1 for an instance not yet written; otherwise only its key is
     * written and the fields are skipped.
     */
    public static void write(UserHeaderData data, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(data);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            int newIdentity = identityMap.put(data);
            parcel.writeInt(newIdentity);
            // Field order here must match read exactly; the challenge flag is written as an int, 1
            // or 0.
            parcel.writeString(data.mAvatarHref);
            parcel.writeInt(data.isDefaultChallengeHeader ? 1 : 0);
            parcel.writeString(data.mHeaderHref);
            parcel.writeParcelable(data.mLocation, flags);
            parcel.writeInt(data.mDefaultHeaderResId);
        }
    }

    /**
     * A key already seen returns the stored instance, unless its slot is still reserved, which
     * means the instance is still being built and the read is aborted with an exception.
     */
    public static UserHeaderData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (UserHeaderData) identityMap.get(identity);
            }
        } else {
            // The slot is reserved and filled before the fields are read; once they are set, the
            // instance is stored under the key from the parcel, so later occurrences of that key
            // return it.
            int reservation = identityMap.reserve();
            UserHeaderData data = new UserHeaderData();
            identityMap.put(reservation, data);
            data.mAvatarHref = parcel.readString();
            data.isDefaultChallengeHeader = parcel.readInt() == 1;
            data.mHeaderHref = parcel.readString();
            data.mLocation = parcel.readParcelable(UserHeaderData$$Parcelable.class.getClassLoader());
            data.mDefaultHeaderResId = parcel.readInt();
            identityMap.put(identity, data);
            return data;
        }
    }

    public UserHeaderData getParcel() {
        return data;
    }
}
