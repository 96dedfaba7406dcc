/*
 * Writes a SocialChallenge into an Android Parcel and rebuilds it field by field, in one fixed
 * order that write() and read() share. An IdentityCollection passed through every nested call maps
 * each object to an integer key, so an instance met twice is written once and afterwards referred
 * to by key. Nullable boxed values and lists carry a leading int: -1 marks null, and otherwise a 1
 * or a list size comes before the data. Nested types go through the static write and read of their
 * own wrapper classes, using the same context.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class SocialChallenge$$Parcelable implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.SocialChallenge> {

    /**
     * CREATOR starts each read with a fresh IdentityCollection, so keys only have meaning within
     * one parcel.
     */
    public static final Parcelable.Creator<SocialChallenge$$Parcelable> CREATOR = new Parcelable.Creator<SocialChallenge$$Parcelable>() {
        @Override
        public SocialChallenge$$Parcelable createFromParcel(Parcel input) {
            return new SocialChallenge$$Parcelable(read(input, new IdentityCollection()));
        }

        @Override
        public SocialChallenge$$Parcelable[] newArray(int size) {
            return new SocialChallenge$$Parcelable[size];
        }
    };

    /**
     * The wrapped challenge, passed in by the constructor, returned by getParcel() and serialized
     * by writeToParcel.
     */
    private com.ralnoto.tracker.legacy.model.beans.SocialChallenge socialChallenge;

    public SocialChallenge$$Parcelable(com.ralnoto.tracker.legacy.model.beans.SocialChallenge challenge) {
        socialChallenge = challenge;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A new context is made for each call, so a challenge written to two parcels is written in
        // full to each.
        write(socialChallenge, out, flags, new IdentityCollection());
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.SocialChallenge challenge, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // getKey gives -1 for an object not yet written in this context; any other value means it
        // was already written, and only its key is needed.
        int identity = parcelContext.getKey(challenge);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the challenge before its fields are written, so a nested object that
            // points back to it is written as a key reference instead of recursing.
            parcel.writeInt(parcelContext.put(challenge));
            com.ralnoto.tracker.legacy.model.beans.Subject$$Parcelable.write(challenge.subject, parcel, flags, parcelContext);
            // Null-marker pattern: a teamCount of 5 becomes the ints 1, 5, and null becomes the
            // single int -1; read() consumes the same one or two ints.
            if (challenge.teamCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(challenge.teamCount);
            }
            parcel.writeString(challenge.description);
            // Lists write their size and then each element, so a list of two media writes 2
            // followed by two Medium records; an empty list writes 0 and no elements and reads
            // back as an empty list, not null.
            if (challenge.media == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challenge.media.size());
                for (com.ralnoto.tracker.legacy.model.beans.Medium medium : challenge.media) {
                    com.ralnoto.tracker.legacy.model.beans.Medium$$Parcelable.write(medium, parcel, flags, parcelContext);
                }
            }
            if (challenge.valid == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // Booleans are written as 1 or 0 after the presence marker.
                parcel.writeInt(challenge.valid ? 1 : 0);
            }
            parcel.writeString(challenge.modificationTime);
            if (challenge.participantCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(challenge.participantCount);
            }
            if (challenge.links == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challenge.links.size());
                for (com.ralnoto.tracker.legacy.model.beans.Link link : challenge.links) {
                    com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable.write(link, parcel, flags, parcelContext);
                }
            }
            parcel.writeString(challenge.startTime);
            parcel.writeString(challenge.id);
            com.ralnoto.tracker.legacy.model.beans.CreatorSubject$$Parcelable.write(challenge.creator, parcel, flags, parcelContext);
            parcel.writeString(challenge.kind);
            com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom$$Parcelable.write(challenge.custom, parcel, flags, parcelContext);
            parcel.writeString(challenge.showTime);
            parcel.writeString(challenge.collection);
            com.ralnoto.tracker.legacy.model.beans.Sharing$$Parcelable.write(challenge.sharing, parcel, flags, parcelContext);
            parcel.writeString(challenge.expirationTime);
            parcel.writeString(challenge.name);
            if (challenge.aggregates == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challenge.aggregates.size());
                for (com.ralnoto.tracker.legacy.model.beans.Aggregate aggregate : challenge.aggregates) {
                    com.ralnoto.tracker.legacy.model.beans.Aggregate$$Parcelable.write(aggregate, parcel, flags, parcelContext);
                }
            }
            parcel.writeString(challenge.endTime);
            if (challenge.conditions == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challenge.conditions.size());
                for (com.ralnoto.tracker.legacy.model.beans.Condition condition : challenge.conditions) {
                    com.ralnoto.tracker.legacy.model.beans.Condition$$Parcelable.write(condition, parcel, flags, parcelContext);
                }
            }
            if (challenge.parameters == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(challenge.parameters.size());
                for (com.ralnoto.tracker.legacy.model.beans.ChallengeParameter challengeParameter : challenge.parameters) {
                    com.ralnoto.tracker.legacy.model.beans.ChallengeParameter$$Parcelable.write(challengeParameter, parcel, flags, parcelContext);
                }
            }
            // isUserParticipant is a primitive, so it is written as a bare 1 or 0 with no presence
            // marker.
            parcel.writeInt(challenge.isUserParticipant ? 1 : 0);
            if (challenge.hasTeams == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(challenge.hasTeams ? 1 : 0);
            }
            // Status is written as its constant name, or as a null string when unset.
            parcel.writeString(challenge.status == null ? null : challenge.status.name());
        }
    }

    /**
     * Reads the fields in exactly the order write() emits them; adding, removing or reordering a
     * field in one method and not the other shifts every later read.
     */
    public static com.ralnoto.tracker.legacy.model.beans.SocialChallenge read(Parcel parcel, IdentityCollection parcelContext) {
        com.ralnoto.tracker.legacy.model.beans.SocialChallenge.Status noStatus = null;
        int identity = parcel.readInt();
        // A key already in the context means this challenge was read earlier from the same parcel,
        // and that instance is returned; if the key is only reserved, reading stops with a
        // ParcelerRuntimeException that reports an instance loop.
        if (parcelContext.containsKey(identity)) {
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.ralnoto.tracker.legacy.model.beans.SocialChallenge) parcelContext.get(identity);
        }
        // The empty instance is placed in the context before any of its fields are read.
        int reservation = parcelContext.reserve();
        com.ralnoto.tracker.legacy.model.beans.SocialChallenge challenge = new com.ralnoto.tracker.legacy.model.beans.SocialChallenge();
        parcelContext.put(reservation, challenge);
        challenge.subject = com.ralnoto.tracker.legacy.model.beans.Subject$$Parcelable.read(parcel, parcelContext);
        // The first readInt is the presence marker; a second int is read as the value only when
        // the marker is not negative.
        challenge.teamCount = parcel.readInt() < 0 ? null : parcel.readInt();
        challenge.description = parcel.readString();
        // A negative count means the list was null; a count of 0 gives an empty list.
        int mediaCount = parcel.readInt();
        ArrayList<com.ralnoto.tracker.legacy.model.beans.Medium> media;
        if (mediaCount < 0) {
            media = null;
        } else {
            media = new ArrayList<>(mediaCount);
            for (int i = 0; i < mediaCount; i++) {
                media.add(com.ralnoto.tracker.legacy.model.beans.Medium$$Parcelable.read(parcel, parcelContext));
            }
        }
        challenge.media = media;
        challenge.valid = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        challenge.modificationTime = parcel.readString();
        challenge.participantCount = parcel.readInt() < 0 ? null : parcel.readInt();
        int linkCount = parcel.readInt();
        ArrayList<com.ralnoto.tracker.legacy.model.beans.Link> links;
        if (linkCount < 0) {
            links = null;
        } else {
            links = new ArrayList<>(linkCount);
            for (int i = 0; i < linkCount; i++) {
                links.add(com.ralnoto.tracker.legacy.model.beans.Link$$Parcelable.read(parcel, parcelContext));
            }
        }
        challenge.links = links;
        challenge.startTime = parcel.readString();
        challenge.id = parcel.readString();
        challenge.creator = com.ralnoto.tracker.legacy.model.beans.CreatorSubject$$Parcelable.read(parcel, parcelContext);
        challenge.kind = parcel.readString();
        challenge.custom = com.ralnoto.tracker.legacy.model.beans.challenges.ChallengeCustom$$Parcelable.read(parcel, parcelContext);
        challenge.showTime = parcel.readString();
        challenge.collection = parcel.readString();
        challenge.sharing = com.ralnoto.tracker.legacy.model.beans.Sharing$$Parcelable.read(parcel, parcelContext);
        challenge.expirationTime = parcel.readString();
        challenge.name = parcel.readString();
        int aggregateCount = parcel.readInt();
        ArrayList<com.ralnoto.tracker.legacy.model.beans.Aggregate> aggregates;
        if (aggregateCount < 0) {
            aggregates = null;
        } else {
            aggregates = new ArrayList<>(aggregateCount);
            for (int i = 0; i < aggregateCount; i++) {
                aggregates.add(com.ralnoto.tracker.legacy.model.beans.Aggregate$$Parcelable.read(parcel, parcelContext));
            }
        }
        challenge.aggregates = aggregates;
        challenge.endTime = parcel.readString();
        int conditionCount = parcel.readInt();
        ArrayList<com.ralnoto.tracker.legacy.model.beans.Condition> conditions;
        if (conditionCount < 0) {
            conditions = null;
        } else {
            conditions = new ArrayList<>(conditionCount);
            for (int i = 0; i < conditionCount; i++) {
                conditions.add(com.ralnoto.tracker.legacy.model.beans.Condition$$Parcelable.read(parcel, parcelContext));
            }
        }
        challenge.conditions = conditions;
        int parameterCount = parcel.readInt();
        ArrayList<com.ralnoto.tracker.legacy.model.beans.ChallengeParameter> parameters;
        if (parameterCount < 0) {
            parameters = null;
        } else {
            parameters = new ArrayList<>(parameterCount);
            for (int i = 0; i < parameterCount; i++) {
                parameters.add(com.ralnoto.tracker.legacy.model.beans.ChallengeParameter$$Parcelable.read(parcel, parcelContext));
            }
        }
        challenge.parameters = parameters;
        // Read as a bare int with no marker, matching write(); any value other than 1 gives false.
        challenge.isUserParticipant = parcel.readInt() == 1;
        challenge.hasTeams = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        String str = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException when the string names no Status constant,
        // so renaming a constant breaks the reading of parcels that hold the former name.
        challenge.status = str == null ? noStatus : Enum.valueOf(com.ralnoto.tracker.legacy.model.beans.SocialChallenge.Status.class, str);
        // Also stores the finished challenge under the key read from the parcel, so later key
        // references in this parcel resolve to it.
        parcelContext.put(identity, challenge);
        return challenge;
    }

    @Override
    public int describeContents() {
        // The parcel holds no special contents such as file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public com.ralnoto.tracker.legacy.model.beans.SocialChallenge getParcel() {
        return socialChallenge;
    }

}
