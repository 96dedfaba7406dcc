/*
 * Serializes EventDetails into an Android Parcel and back for the Parceler library, reaching its
 * private fields by name through InjectionUtil reflection. Each top-level writeToParcel or
 * createFromParcel starts with a fresh IdentityCollection. That collection lets an instance
 * already seen in the same pass be written as just its identity int and restored as the same
 * object. The three strings must be read in exactly the order they are written: descHeader, name,
 * descBody.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EventDetails$$Parcelable implements Parcelable, ParcelWrapper<EventDetails> {

    private EventDetails eventDetails;

    public EventDetails$$Parcelable(EventDetails details) {
        eventDetails = details;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(eventDetails, parcel, i, new IdentityCollection());
    }

    /**
     * Writes either a back-reference or a full record. An instance already in identityMap costs
     * one int; otherwise a new identity is registered, written first, and followed by the three
     * string fields.
     */
    public static void write(EventDetails details, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(details);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(details));
            parcel.writeString(InjectionUtil.getField(String.class, EventDetails.class, details, "descHeader"));
            parcel.writeString(InjectionUtil.getField(String.class, EventDetails.class, details, "name"));
            parcel.writeString(InjectionUtil.getField(String.class, EventDetails.class, details, "descBody"));
        }
    }

    public static final Creator<EventDetails$$Parcelable> CREATOR = new Creator<EventDetails$$Parcelable>() {
        public EventDetails$$Parcelable createFromParcel(Parcel parcel) {
            return new EventDetails$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public EventDetails$$Parcelable[] newArray(int size) {
            return new EventDetails$$Parcelable[size];
        }
    };

    /**
     * Reads one record written by write. The leading int is either a back-reference to an instance
     * already rebuilt in this pass or the identity of a new record whose fields follow.
     */
    public static EventDetails read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity means the instance is still being built higher up the call
            // chain, so returning it would hand out a half-filled object.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EventDetails) identityMap.get(identity);
        } else {
            // The new instance is registered under a reservation before any field is read, so
            // nested reads can see it; it is stored under its real identity only after all fields
            // are set.
            int reservation = identityMap.reserve();
            EventDetails details = new EventDetails();
            identityMap.put(reservation, details);
            InjectionUtil.setField(EventDetails.class, details, "descHeader", parcel.readString());
            InjectionUtil.setField(EventDetails.class, details, "name", parcel.readString());
            InjectionUtil.setField(EventDetails.class, details, "descBody", parcel.readString());
            identityMap.put(identity, details);
            return details;
        }
    }

    public int describeContents() {
        return 0;
    }

    public EventDetails getParcel() {
        return eventDetails;
    }
}
