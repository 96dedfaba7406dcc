/*
 * Converts a Min coordinate pair to and from an Android Parcel, using Parceler's
 * IdentityCollection to remember which instances have already been written or read. CREATOR and
 * writeToParcel each start a fresh identity map and hand off to the static write and read methods.
 * Other wrappers can call write and read directly to share one map across a larger object graph.
 * Each object is encoded as an int id, then for each field an int flag followed by the double when
 * the value is present. read must consume these values in exactly the order write produces them.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Min$$Parcelable
    implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.Min>
{

    /**
     * The wrapped instance: createFromParcel fills it from read, and getParcel returns it
     * unchanged.
     */
    private com.ralnoto.tracker.legacy.model.beans.Min min;
    public static final android.os.Parcelable.Creator<Min$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Min$$Parcelable>() {


        public Min$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Min$$Parcelable(Min$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public Min$$Parcelable[] newArray(int size)
        {
            return new Min$$Parcelable[size] ;
        }

    }
    ;

    public Min$$Parcelable(com.ralnoto.tracker.legacy.model.beans.Min min)
    {
        this.min = min;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags)
    {
        write(min, parcel, parcelableFlags, new org.parceler.IdentityCollection());
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.Min min, Parcel parcel, int parcelableFlags, org.parceler.IdentityCollection identityMap)
    {
        // A result of -1 means this map has not seen the instance yet. Any other value is its
        // earlier id, and only that id is written, so the reader hands back the same object.
        int _id = identityMap.getKey(min);
        if (_id != -1)
        {
            parcel.writeInt(_id) ;
        } else
        {
            parcel.writeInt(identityMap.put(min));
            // Fields are written lng then lat, the order read uses. For example, lng 12.5 with lat
            // null writes the id, 1, 12.5, -1.
            if (min.lng == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(min.lng.doubleValue());
            }
            if (min.lat == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(min.lat.doubleValue());
            }
        }
    }

    public static com.ralnoto.tracker.legacy.model.beans.Min read(Parcel parcel, org.parceler.IdentityCollection identityMap)
    {
        int readInt;
        int _id = parcel.readInt();
        // A known id that is still reserved is treated as an instance loop and throws; otherwise
        // the object already built for that id is shared.
        if (identityMap.containsKey(_id))
        {
            if (identityMap.isReserved(_id))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else
            {
                return (com.ralnoto.tracker.legacy.model.beans.Min)identityMap.get(_id);
            }
        } else
        {
            // The empty Min is registered under a newly reserved key before its fields are read,
            // then stored under the stream's id once it is filled.
            int generatedId = identityMap.reserve();
            Min min = new com.ralnoto.tracker.legacy.model.beans.Min();
            identityMap.put(generatedId, min);
            readInt = parcel.readInt();
            Double lng;
            // Any negative flag means null, and then no double is read, so the next int is lat's
            // flag.
            if (readInt < 0)
            {
                lng = null;
            } else
            {
                lng = Double.valueOf(parcel.readDouble());
            }
            min.lng = lng;
            Double lat;
            int latFlag = parcel.readInt();
            if (latFlag < 0)
            {
                lat = null;
            } else
            {
                lat = Double.valueOf(parcel.readDouble());
            }
            min.lat = lat;
            identityMap.put(_id, min);
            return min;
        }
    }

    public com.ralnoto.tracker.legacy.model.beans.Min getParcel()
    {
        return min;
    }

}
