/*
 * Parcels a FollowerBody, including its Subject and Link list, by delegating nested objects to
 * their own wrappers with the shared identityMap. Sharing one map across nested calls lets a Link
 * or Subject that appears more than once be written in full once and restored as one instance.
 * Fields are accessed directly because FollowerBody declares them package-private. The read order
 * (subject, invalidFrom, links, validFrom, status) must mirror the write order exactly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FollowerBody$$Parcelable implements Parcelable, ParcelWrapper<FollowerBody> {

    private FollowerBody followerBody;

    public FollowerBody$$Parcelable(FollowerBody body) {
        followerBody = body;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(followerBody, parcel, i, new IdentityCollection());
    }

    public static void write(FollowerBody body, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(body);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(body));
            // The same identityMap is passed down so identities stay unique across the whole
            // object graph rather than per type.
            Subject$$Parcelable.write(body.subject, parcel, i, identityMap);
            parcel.writeString(body.invalidFrom);
            // A null list is written as size -1
            if (body.links == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(body.links.size());
                // A Link appearing twice in the list is written in full the first time and as its
                // identity int the second time, and read returns the same instance for both
                // positions.
                for (Link link : body.links) {
                    Link$$Parcelable.write(link, parcel, i, identityMap);
                }
            }
            parcel.writeString(body.validFrom);
            parcel.writeString(body.status);
        }
    }

    public static final Creator<FollowerBody$$Parcelable> CREATOR = new Creator<FollowerBody$$Parcelable>() {
        public FollowerBody$$Parcelable createFromParcel(Parcel parcel) {
            return new FollowerBody$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public FollowerBody$$Parcelable[] newArray(int size) {
            return new FollowerBody$$Parcelable[size];
        }
    };

    public static FollowerBody read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (FollowerBody) identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            FollowerBody body = new FollowerBody();
            // Registered under the reservation before subject is read, so if anything nested
            // refers back to this body the reserved check throws instead of recursing.
            identityMap.put(reservation, body);
            body.subject = Subject$$Parcelable.read(parcel, identityMap);
            body.invalidFrom = parcel.readString();
            // A negative size restores a null list and zero gives an empty list, so null and empty
            // survive the round trip as different values.
            int size = parcel.readInt();
            ArrayList<Link> list;
            if (size < 0) {
                list = null;
            } else {
                list = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                    list.add(Link$$Parcelable.read(parcel, identityMap));
                }
            }
            body.links = list;
            body.validFrom = parcel.readString();
            body.status = parcel.readString();
            identityMap.put(identity, body);
            return body;
        }
    }

    public int describeContents() {
        return 0;
    }

    public FollowerBody getParcel() {
        return followerBody;
    }
}
