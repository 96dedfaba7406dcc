/*
 * Carries a ChallengeLeaderboardUser through an Android Parcel for the Parceler library. write
 * emits an identity key and then the fields in a fixed order, and read consumes them in exactly
 * that order. Both sides share an IdentityCollection, so an instance met twice in one pass is
 * written once and read back as the same object. The nested Team goes through Team$$Parcelable
 * with the same collection, and CREATOR starts each top-level read with a fresh one.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChallengeLeaderboardUser$$Parcelable implements Parcelable, ParcelWrapper<ChallengeLeaderboardUser> {

    public static final Parcelable.Creator<ChallengeLeaderboardUser$$Parcelable> CREATOR = new Parcelable.Creator<ChallengeLeaderboardUser$$Parcelable>() {
        @Override
        public ChallengeLeaderboardUser$$Parcelable createFromParcel(Parcel parcel) {
            return new ChallengeLeaderboardUser$$Parcelable(ChallengeLeaderboardUser$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ChallengeLeaderboardUser$$Parcelable[] newArray(int size) {
            return new ChallengeLeaderboardUser$$Parcelable[size];
        }
    };
    private ChallengeLeaderboardUser challengeLeaderboardUser$$0;

    public ChallengeLeaderboardUser$$Parcelable(ChallengeLeaderboardUser challengeLeaderboardUser$$0) {
        this.challengeLeaderboardUser$$0 = challengeLeaderboardUser$$0;
    }

    /**
     * Reads the key first. A known key returns the instance already built, while a key that is
     * still only reserved means the object is needed while its own fields are being read, and
     * reading stops with an exception.
     */
    public static ChallengeLeaderboardUser read(Parcel parcel, IdentityCollection identityCollection) {
        int int0 = parcel.readInt();
        if (identityCollection.containsKey(int0)) {
            if (identityCollection.isReserved(int0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityCollection.get(int0);
        }

        // The new instance is registered before its fields are read, so nested reads that share
        // the collection can find it.
        int id = identityCollection.reserve();
        ChallengeLeaderboardUser challengeLeaderboardUser = new ChallengeLeaderboardUser();
        identityCollection.put(id, challengeLeaderboardUser);
        challengeLeaderboardUser.valid = parcel.readInt() == 1;

        challengeLeaderboardUser.avatarUrl = parcel.readString();

        challengeLeaderboardUser.displayName = parcel.readString();

        challengeLeaderboardUser.rank = parcel.readString();

        challengeLeaderboardUser.id = parcel.readString();

        challengeLeaderboardUser.team = Team$$Parcelable.read(parcel, identityCollection);
        // A nullable Double uses a flag: a negative flag means null, otherwise the double follows.
        // This mirrors the -1 or 1 flag that write emits.
        Double value = null;
        if (parcel.readInt() >= 0) {
            value = parcel.readDouble();
        }
        challengeLeaderboardUser.value = value;
        // Also stored under the key read from the parcel, so later back-references that use that
        // key return this instance.
        identityCollection.put(int0, challengeLeaderboardUser);
        return challengeLeaderboardUser;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(challengeLeaderboardUser$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(ChallengeLeaderboardUser challengeLeaderboardUser, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an instance not yet written in this pass, and a seen instance is
        // written as its key alone. For example, the same user listed twice has its fields written
        // once and only its key the second time.
        int id = identityCollection.getKey(challengeLeaderboardUser);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(identityCollection.put(challengeLeaderboardUser));
            // The field order here must match read exactly. Adding or reordering a field on only
            // one side shifts every later value.
            parcel.writeInt(!challengeLeaderboardUser.valid ? 0 : 1);


            parcel.writeString(challengeLeaderboardUser.avatarUrl);


            parcel.writeString(challengeLeaderboardUser.displayName);


            parcel.writeString(challengeLeaderboardUser.rank);


            parcel.writeString(challengeLeaderboardUser.id);


            Team$$Parcelable.write(challengeLeaderboardUser.team, parcel, flags, identityCollection);
            if (challengeLeaderboardUser.value == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(challengeLeaderboardUser.value);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ChallengeLeaderboardUser getParcel() {
        return challengeLeaderboardUser$$0;
    }

}
