/*
 * Carries a ChallengeTeam through an Android Parcel for the Parceler library. write emits an
 * identity key and then every field in a fixed order, and read rebuilds the team by consuming the
 * values in that same order. Nested Subject, Team, Sharing, Link, Object and
 * ChallengeLeaderboardUser values go through their own wrappers with the same IdentityCollection,
 * so an instance shared within one parcel is restored as a single object. Lists and boxed values
 * carry a leading int so that null survives the trip.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChallengeTeam$$Parcelable implements Parcelable, ParcelWrapper<ChallengeTeam> {

    public static final Parcelable.Creator<ChallengeTeam$$Parcelable> CREATOR = new Parcelable.Creator<ChallengeTeam$$Parcelable>() {
        @Override
        public ChallengeTeam$$Parcelable createFromParcel(Parcel parcel) {
            return new ChallengeTeam$$Parcelable(ChallengeTeam$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ChallengeTeam$$Parcelable[] newArray(int size) {
            return new ChallengeTeam$$Parcelable[size];
        }
    };
    private ChallengeTeam challengeTeam$$0;

    public ChallengeTeam$$Parcelable(ChallengeTeam challengeTeam$$0) {
        this.challengeTeam$$0 = challengeTeam$$0;
    }

    /**
     * A key already in the collection returns the stored team, unless the key is still only
     * reserved. That means the team is needed while its own fields are being read, and reading
     * stops with an exception.
     */
    public static ChallengeTeam read(Parcel parcel, IdentityCollection identityCollection) {
        int int0 = parcel.readInt();
        if (identityCollection.containsKey(int0)) {
            if (identityCollection.isReserved(int0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityCollection.get(int0);
        }

        // The new team is registered before any nested read, so nested objects that refer back to
        // it by key get this instance.
        int id = identityCollection.reserve();
        ChallengeTeam challengeTeam = new ChallengeTeam();
        identityCollection.put(id, challengeTeam);
        challengeTeam.joinTime = parcel.readString();

        challengeTeam.kind = parcel.readString();

        challengeTeam.subject = Subject$$Parcelable.read(parcel, identityCollection);
        List<Double> list;
        // The list length prefix is negative for a null list and is otherwise the element count.
        // For example, 3 reads three entries, each with its own null flag before the double.
        int int1 = parcel.readInt();
        if (int1 < 0) {
            list = null;
        } else {
            list = new ArrayList<Double>(int1);
            for (int i = 0; i < int1; i++) {
                Double value = null;
                if (parcel.readInt() >= 0) {
                    value = parcel.readDouble();
                }
                list.add(value);
            }
        }
        challengeTeam.values = list;

        challengeTeam.team = Team$$Parcelable.read(parcel, identityCollection);

        challengeTeam.sharing = Sharing$$Parcelable.read(parcel, identityCollection);
        List<ChallengeLeaderboardUser> list1;
        // Leaderboard users are read through their wrapper with the shared collection, so a user
        // already read elsewhere in this parcel comes back as the same object.
        int int2 = parcel.readInt();
        if (int2 < 0) {
            list1 = null;
        } else {
            list1 = new ArrayList<ChallengeLeaderboardUser>(int2);
            for (int i = 0; i < int2; i++) {
                list1.add(ChallengeLeaderboardUser$$Parcelable.read(parcel, identityCollection));
            }
        }
        challengeTeam.users = list1;
        // A boxed Boolean uses two ints: a flag that is negative for null, then 1 for true and
        // anything else for false.
        Boolean valid = null;
        if (parcel.readInt() >= 0) {
            valid = parcel.readInt() == 1;
        }
        challengeTeam.valid = valid;

        challengeTeam.expirationTime = parcel.readString();

        challengeTeam.modificationTime = parcel.readString();

        challengeTeam.name = parcel.readString();
        // The nullable rank uses the same flag scheme: the flag first, then the int value.
        Integer integer = null;
        if (parcel.readInt() >= 0) {
            integer = parcel.readInt();
        }
        challengeTeam.rank = integer;
        List<Link> list2;
        int int3 = parcel.readInt();
        if (int3 < 0) {
            list2 = null;
        } else {
            list2 = new ArrayList<Link>(int3);
            for (int i = 0; i < int3; i++) {
                list2.add(Link$$Parcelable.read(parcel, identityCollection));
            }
        }
        challengeTeam.links = list2;

        challengeTeam.id = parcel.readString();

        challengeTeam.object = Object$$Parcelable.read(parcel, identityCollection);
        // Also stored under the key read at the start, which is the key write assigned, so later
        // back-references resolve to this team.
        identityCollection.put(int0, challengeTeam);
        return challengeTeam;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write uses a fresh collection, so identity sharing applies only within
        // one parcel write.
        write(challengeTeam$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(ChallengeTeam challengeTeam, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this team has not been written in this pass. Otherwise only its key is written,
        // and read returns the instance it already built.
        int id = identityCollection.getKey(challengeTeam);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            // The order of the writes below must match read one for one; a change on one side
            // misaligns every later value.
            parcel.writeInt(identityCollection.put(challengeTeam));


            parcel.writeString(challengeTeam.joinTime);


            parcel.writeString(challengeTeam.kind);


            Subject$$Parcelable.write(challengeTeam.subject, parcel, flags, identityCollection);
            // A null list writes -1. Otherwise it writes the size and then, for each element, -1
            // for null or 1 followed by the double, so [2.0, null] writes 2, 1, 2.0, -1.
            if (challengeTeam.values == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challengeTeam.values.size());
                for (Double double0 : challengeTeam.values) {
                    if (double0 == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeDouble(double0);
                    }
                }
            }

            Team$$Parcelable.write(challengeTeam.team, parcel, flags, identityCollection);


            Sharing$$Parcelable.write(challengeTeam.sharing, parcel, flags, identityCollection);
            if (challengeTeam.users == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challengeTeam.users.size());
                for (ChallengeLeaderboardUser challengeLeaderboardUser : challengeTeam.users) {
                    ChallengeLeaderboardUser$$Parcelable.write(challengeLeaderboardUser, parcel, flags, identityCollection);
                }
            }
            // valid is written as a presence flag followed by 0 or 1, matching the two ints that
            // read consumes.
            if (challengeTeam.valid == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(!challengeTeam.valid ? 0 : 1);
            }


            parcel.writeString(challengeTeam.expirationTime);


            parcel.writeString(challengeTeam.modificationTime);


            parcel.writeString(challengeTeam.name);
            if (challengeTeam.rank == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(challengeTeam.rank);
            }
            if (challengeTeam.links == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challengeTeam.links.size());
                for (Link link : challengeTeam.links) {
                    Link$$Parcelable.write(link, parcel, flags, identityCollection);
                }
            }


            parcel.writeString(challengeTeam.id);


            Object$$Parcelable.write(challengeTeam.object, parcel, flags, identityCollection);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ChallengeTeam getParcel() {
        return challengeTeam$$0;
    }

}
