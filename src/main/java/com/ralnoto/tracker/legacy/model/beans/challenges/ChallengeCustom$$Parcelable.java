/*
 * Wraps a ChallengeCustom so Android can pass it through a Parcel, storing its two nullable
 * Boolean flags as ints. writeToParcel and the CREATOR each start a fresh IdentityCollection and
 * call the static write or read, which share one layout: an identity int, then for each flag a
 * presence int followed by the value when present. The identity map lets an instance already
 * handled in the same pass travel as its identity alone.
 */
package com.ralnoto.tracker.legacy.model.beans.challenges;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChallengeCustom$$Parcelable implements Parcelable, ParcelWrapper<ChallengeCustom> {
    private ChallengeCustom challengeCustom$$0;

    public ChallengeCustom$$Parcelable(ChallengeCustom challengeCustom)
    {
        this.challengeCustom$$0 = challengeCustom;
    }

    public static ChallengeCustom read(Parcel parcel, IdentityCollection identityMap)
    {
        // The leading int either points back to an instance already rebuilt in this pass or
        // introduces a new one whose fields follow.
        int identity = parcel.readInt();
        Object custom;
        if (identityMap.containsKey(identity))
        {
            // A reserved identity means that instance is still being built higher up in this same
            // read, so reusing it would form a loop.
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            custom = (ChallengeCustom)identityMap.get(identity);
        }
        else
        {
            // The new object is registered under a reserved slot while its fields are read, and
            // under its own identity once complete.
            int reservation = identityMap.reserve();
            custom = new ChallengeCustom();
            identityMap.put(reservation, custom);
            Boolean value = null;
            // A negative marker means null with no value int after it; otherwise the next int is
            // the value, 1 giving true and anything else false. For example, ints 1,0 give false
            // and a lone -1 gives null.
            if (parcel.readInt() < 0) {
                value = null;
            } else {
                value = Boolean.valueOf(parcel.readInt() == 1);
            }
            ((ChallengeCustom)custom).hideParticipantRanks = value;

            // hideComments uses the same layout and must be read after hideParticipantRanks,
            // matching the order in write.
            if (parcel.readInt() < 0) {
                value = null;
            } else {
                value = Boolean.valueOf(parcel.readInt() == 1);
            }
            ((ChallengeCustom)custom).hideComments = value;
            identityMap.put(identity, custom);
        }
        return (ChallengeCustom)custom;
    }

    public static void write(ChallengeCustom challengeCustom, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 means the object is not yet written in this pass; otherwise only its back-reference
        // identity goes out and the fields are skipped.
        int identity = identityMap.getKey(challengeCustom);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        }
        else
        {
            // put registers the object and returns the identity written ahead of its fields.
            parcel.writeInt(identityMap.put(challengeCustom));
            if (challengeCustom.hideParticipantRanks == null)
            {
                parcel.writeInt(-1);
            }
            else
            {
                // true is written as 1,1 and false as 1,0, while null is the single -1 above.
                parcel.writeInt(1);
                if (challengeCustom.hideParticipantRanks.booleanValue())
                    parcel.writeInt(1);
                else{
                    parcel.writeInt(0);
                }
            }
            if (challengeCustom.hideComments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                if (challengeCustom.hideComments.booleanValue()) {
                    parcel.writeInt(1);
                }else{
                    parcel.writeInt(0);
                }

            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public ChallengeCustom getParcel()
    {
        return this.challengeCustom$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh map per top-level write limits identity sharing to this one parcel operation.
        write(this.challengeCustom$$0, parcel, flags, new IdentityCollection());
    }

    public static final Creator<ChallengeCustom$$Parcelable> CREATOR = new Creator<ChallengeCustom$$Parcelable>()
    {
        @Override
        public ChallengeCustom$$Parcelable createFromParcel(Parcel parcel)
        {
            // Reading with a fresh map mirrors writeToParcel, so the identities in the parcel line
            // up.
            return new ChallengeCustom$$Parcelable(ChallengeCustom$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ChallengeCustom$$Parcelable[] newArray(int size)
        {
            return new ChallengeCustom$$Parcelable[size];
        }
    };
}
