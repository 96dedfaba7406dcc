/*
 * Converts a MoveSplit and its intervals to and from an Android Parcel, sharing one
 * IdentityCollection across the whole graph. Because the split's fields are private, write and
 * read reach them by name through Parceler's InjectionUtil rather than by direct access. The
 * stream holds the split's int id, then unit, then the interval list as a count followed by each
 * interval, then value. Every interval is handed to the SplitInterval wrapper's static write and
 * read with the same identity map, so an interval repeated in the list is encoded once and
 * restored as the same object.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MoveSplit$$Parcelable
    implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.MoveSplit>
{

    /**
     * The wrapped split, returned by getParcel.
     */
    private com.ralnoto.tracker.legacy.model.beans.MoveSplit moveSplit;
    public static final android.os.Parcelable.Creator<MoveSplit$$Parcelable> CREATOR = new android.os.Parcelable.Creator<MoveSplit$$Parcelable>() {


        public MoveSplit$$Parcelable createFromParcel(Parcel parcel)
        {
            return new MoveSplit$$Parcelable(MoveSplit$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public MoveSplit$$Parcelable[] newArray(int size)
        {
            return new MoveSplit$$Parcelable[size] ;
        }

    }
    ;

    public MoveSplit$$Parcelable(com.ralnoto.tracker.legacy.model.beans.MoveSplit moveSplit)
    {
        this.moveSplit = moveSplit;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags)
    {
        write(moveSplit, parcel, parcelableFlags, new org.parceler.IdentityCollection());
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.MoveSplit moveSplit, Parcel parcel, int parcelableFlags, org.parceler.IdentityCollection identityMap)
    {
        int _id = identityMap.getKey(moveSplit);
        if (_id != -1)
        {
            parcel.writeInt(_id) ;
        } else
        {
            parcel.writeInt(identityMap.put(moveSplit));
            // Fields are looked up by the strings "unit", "intervals" and "value", so renaming
            // them in MoveSplit compiles cleanly but fails here at runtime.
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "unit"));
            // A null list is written as -1. Otherwise the size is written, followed by each
            // interval.
            if (org.parceler.InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<List<com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval>>()
, com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "intervals") == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(org.parceler.InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<List<com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval>>()
, com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "intervals").size()) ;
                for (Iterator iterator = org.parceler.InjectionUtil.getField(new org.parceler.InjectionUtil.GenericType<List<com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval>>()
, com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "intervals").iterator(); iterator.hasNext(); )
                {
                    com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval splitInterval = (com.ralnoto.tracker.legacy.model.beans.MoveSplit.SplitInterval)iterator.next();
                    // Passing the shared map means an interval met a second time is written only
                    // as its id.
                    MoveSplit$SplitInterval$$Parcelable.write(splitInterval, parcel, parcelableFlags, identityMap);
                }

            }
            // value comes after the list, and read takes it last as well.
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "value"));
        }
    }

    public static com.ralnoto.tracker.legacy.model.beans.MoveSplit read(Parcel parcel, org.parceler.IdentityCollection identityMap)
    {
        int _id;
        int generatedId;
        com.ralnoto.tracker.legacy.model.beans.MoveSplit moveSplit;
        _id = parcel.readInt();
        if (identityMap.containsKey(_id))
        {
            if (identityMap.isReserved(_id))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else
            {
                return (com.ralnoto.tracker.legacy.model.beans.MoveSplit)identityMap.get(_id);
            }
        } else
        {
            // The empty split is registered under a reserved key before its unit, list and value
            // are read.
            generatedId = identityMap.reserve();
            moveSplit = new com.ralnoto.tracker.legacy.model.beans.MoveSplit();
            identityMap.put(generatedId, moveSplit);
            String unit = parcel.readString();
            java.util.ArrayList arraylist;
            org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "unit", unit);
            int readInt = parcel.readInt();
            // A negative count gives a null list and 0 gives an empty one. For example, a count of
            // 2 reads exactly two intervals before value.
            if (readInt < 0)
            {
                arraylist = null;
            } else
            {
                arraylist = new ArrayList(readInt);
                int count = 0;
                while (count < readInt) 
                {
                    // Each element is read through the SplitInterval reader with the same map, so
                    // an id written for a repeated interval resolves to the object already read.
                    arraylist.add(MoveSplit$SplitInterval$$Parcelable.read(parcel, identityMap));
                    count++;
                }
            }
            org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "intervals", arraylist);
            String value = parcel.readString();
            org.parceler.InjectionUtil.setField(com.ralnoto.tracker.legacy.model.beans.MoveSplit.class, moveSplit, "value", value);
            // The finished split is stored under the stream's id so later references to that id
            // return it.
            identityMap.put(_id, moveSplit);
            return moveSplit;
        }
    }

    public com.ralnoto.tracker.legacy.model.beans.MoveSplit getParcel()
    {
        return moveSplit;
    }

}
