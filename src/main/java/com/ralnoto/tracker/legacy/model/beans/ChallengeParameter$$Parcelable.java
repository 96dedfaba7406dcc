/*
 * Writes a ChallengeParameter into a Parcel and reads it back, using an IdentityCollection to keep
 * instance identity. The first time an instance is written, it gets a new id, followed by its key
 * and value. Any later write of that same instance records only the id. Reading reverses this: an
 * unknown id creates the instance and reads its two strings, and a known id returns the instance
 * already built.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ChallengeParameter, in the form Parceler generates (SocialChallenge's
 * wrapper calls read and write): key, then value.
 */
public class ChallengeParameter$$Parcelable
    implements Parcelable, ParcelWrapper<ChallengeParameter>
{
    private ChallengeParameter challengeParameter$$0;
    /**
     * Each createFromParcel starts with a new IdentityCollection, so ids are only shared within
     * one parcel.
     */
    public static final Creator<ChallengeParameter$$Parcelable> CREATOR = new Creator<ChallengeParameter$$Parcelable>() {
        public ChallengeParameter$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new ChallengeParameter$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public ChallengeParameter$$Parcelable[] newArray(int size) {
            return new ChallengeParameter$$Parcelable[size] ;
        }

    }
    ;

    public ChallengeParameter$$Parcelable(ChallengeParameter challengeParameter$$1) {
        challengeParameter$$0 = challengeParameter$$1;
    }

    @Override
    public ChallengeParameter getParcel() {
        return challengeParameter$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(challengeParameter$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static ChallengeParameter read(Parcel parcel$$1, IdentityCollection helper$$1) {
        ChallengeParameter challengeParameter$$3 = null;
        int _id$$ = parcel$$1 .readInt();
        // A known id means the instance was read before. If the id is only reserved, the instance
        // is still being built, and read throws instead of returning a partly built object.
        if (helper$$1 .containsKey(_id$$)) {
            if (helper$$1 .isReserved(_id$$)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            challengeParameter$$3  = ((ChallengeParameter) helper$$1 .get(_id$$));
        } else {
            // The reservation marks the new instance as under construction while its fields are
            // read.
            int _reservation$$ = helper$$1 .reserve();
            ChallengeParameter challengeParameter$$2 = new ChallengeParameter();
            helper$$1 .put(_reservation$$, challengeParameter$$2);
            challengeParameter$$2.key = parcel$$1 .readString();
            challengeParameter$$2.value = parcel$$1 .readString();
            // Storing the instance under the id from the parcel lets a later reference to that id
            // return this same object.
            helper$$1 .put((_id$$), challengeParameter$$2);
            challengeParameter$$3  = (challengeParameter$$2);
        }
        return challengeParameter$$3;
    }

    public static void write(ChallengeParameter challengeParameter$$4, Parcel parcel$$3, int flag$$0, IdentityCollection helper$$2) {
        int _id$$0 = helper$$2 .getKey(challengeParameter$$4);
        // getKey returns -1 for an instance not yet written; any other value means it was written
        // before, and only the id is needed.
        if (_id$$0  != -1) {
            parcel$$3 .writeInt(_id$$0);
        } else {
            parcel$$3 .writeInt(helper$$2 .put(challengeParameter$$4));
            // Key then value: read takes the strings in this same order, so changing one side
            // breaks the other.
            parcel$$3 .writeString(challengeParameter$$4 .key);
            parcel$$3 .writeString(challengeParameter$$4 .value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
