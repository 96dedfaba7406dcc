/*
 * Converts a single split interval (optional duration, longitude and latitude) to and from an
 * Android Parcel. CREATOR and writeToParcel start a fresh IdentityCollection, while the split
 * wrapper calls the static write and read directly with its own shared map. An instance already
 * seen is written as its id alone. A new one is written as its id followed by, for each field, an
 * int flag and then the value if present. Field order and value types must stay identical in write
 * and read.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MoveSplit$SplitInterval$$Parcelable
    implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval>
{

    /**
     * The wrapped interval, returned by getParcel.
     */
    private com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval splitInterval;
    public static final android.os.Parcelable.Creator<MoveSplit$SplitInterval$$Parcelable> CREATOR = new android.os.Parcelable.Creator<MoveSplit$SplitInterval$$Parcelable>() {


        public MoveSplit$SplitInterval$$Parcelable createFromParcel(Parcel parcel)
        {
            return new MoveSplit$SplitInterval$$Parcelable(MoveSplit$SplitInterval$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public MoveSplit$SplitInterval$$Parcelable[] newArray(int size)
        {
            return new MoveSplit$SplitInterval$$Parcelable[size] ;
        }

    }
    ;

    public MoveSplit$SplitInterval$$Parcelable(com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval splitInterval)
    {
        this.splitInterval = splitInterval;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags)
    {
        // A standalone interval gets its own identity map, so ids start fresh for this parcel.
        write(splitInterval, parcel, parcelableFlags, new org.parceler.IdentityCollection());
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval splitInterval, Parcel parcel, int parcelableFlags, org.parceler.IdentityCollection identityMap)
    {
        // -1 means this map has not seen the interval; any other value is written alone as a
        // back-reference.
        int _id = identityMap.getKey(splitInterval);
        if (_id != -1)
        {
            parcel.writeInt(_id) ;
        } else
        {
            parcel.writeInt(identityMap.put(splitInterval));
            // Order is duration, lng, lat. A null field writes -1 and no value; a present one
            // writes 1 and then the value.
            if (splitInterval.duration == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                // duration is a Long, so it is written with writeLong and must be read back with
                // readLong.
                parcel.writeLong(splitInterval.duration.longValue());
            }
            if (splitInterval.lng == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(splitInterval.lng.doubleValue());
            }
            if (splitInterval.lat == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(splitInterval.lat.doubleValue());
            }
        }
    }

    public static com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval read(Parcel parcel, org.parceler.IdentityCollection identityMap)
    {
        int readInt;
        int _id = parcel.readInt();
        // A reserved id is treated as an instance loop and throws. Any other known id returns the
        // interval already built.
        if (identityMap.containsKey(_id))
        {
            if (identityMap.isReserved(_id))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else
            {
                return (com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval)identityMap.get(_id);
            }
        } else
        {
            // The empty interval is registered under a newly reserved key before its fields are
            // read.
            int generatedId = identityMap.reserve();
            MoveSplit.SplitInterval splitInterval = new com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval();
            identityMap.put(generatedId, splitInterval);
            readInt = parcel.readInt();
            Long duration;
            // Any negative flag means null. For example, -1 skips the long, so the next int read
            // is lng's flag.
            if (readInt < 0)
            {
                duration = null;
            } else
            {
                duration = Long.valueOf(parcel.readLong());
            }
            splitInterval.duration = duration;
            Double lng;
            int lngFlag = parcel.readInt();
            if (lngFlag < 0)
            {
                lng = null;
            } else
            {
                lng = Double.valueOf(parcel.readDouble());
            }
            splitInterval.lng = lng;
            Double lat;
            int latFlag = parcel.readInt();
            if (latFlag < 0)
            {
                lat = null;
            } else
            {
                lat = Double.valueOf(parcel.readDouble());
            }
            splitInterval.lat = lat;
            // Stored under the stream's id so repeated references in the same parcel resolve to
            // this object.
            identityMap.put(_id, splitInterval);
            return splitInterval;
        }
    }

    public com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval getParcel()
    {
        return splitInterval;
    }

}
