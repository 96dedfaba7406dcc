/*
 * Converts a MoveSample to and from an Android Parcel, tracking instances in an IdentityCollection
 * so a repeated reference is written only once. CREATOR and writeToParcel each begin a fresh
 * identity map and delegate to the static write and read methods. Those methods encode an int id
 * and then every field in a fixed order. Each boxed number gets an int flag, negative for null,
 * followed by its value when present, while the two strings are written bare. Any change to a
 * field's type or position must be made in write and read together.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MoveSample$$Parcelable
    implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.MoveSample>
{

    /**
     * The wrapped sample: set by the constructor or by createFromParcel, and returned by
     * getParcel.
     */
    private com.ralnoto.tracker.legacy.model.beans.MoveSample moveSample;
    public static final android.os.Parcelable.Creator<MoveSample$$Parcelable> CREATOR = new android.os.Parcelable.Creator<MoveSample$$Parcelable>() {


        public MoveSample$$Parcelable createFromParcel(Parcel parcel)
        {
            return new MoveSample$$Parcelable(MoveSample$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public MoveSample$$Parcelable[] newArray(int size)
        {
            return new MoveSample$$Parcelable[size] ;
        }

    }
    ;

    public MoveSample$$Parcelable(com.ralnoto.tracker.legacy.model.beans.MoveSample moveSample)
    {
        this.moveSample = moveSample;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags)
    {
        // A new identity map per top-level call keeps ids from one parcel from leaking into
        // another.
        write(moveSample, parcel, parcelableFlags, new org.parceler.IdentityCollection());
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.MoveSample moveSample, Parcel parcel, int parcelableFlags, org.parceler.IdentityCollection identityMap)
    {
        // -1 means this sample has not been written with this map. Otherwise only the earlier id
        // is written, and the reader returns the object it already built for it.
        int _id = identityMap.getKey(moveSample);
        if (_id != -1)
        {
            parcel.writeInt(_id) ;
        } else
        {
            // put assigns the id that the reader later uses to store the rebuilt sample.
            parcel.writeInt(identityMap.put(moveSample));
            // Field order is elevation, distance, lng, normpower, speed, descent, ascent,
            // heartRate, segment, time, endTime, power, normenergy, lat, energy. read follows the
            // same order, so adding a field to only one side shifts every value after it.
            if (moveSample.elevation == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.elevation.doubleValue());
            }
            if (moveSample.distance == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.distance.doubleValue());
            }
            if (moveSample.lng == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.lng.doubleValue());
            }
            if (moveSample.normpower == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.normpower.doubleValue());
            }
            if (moveSample.speed == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.speed.doubleValue());
            }
            if (moveSample.descent == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.descent.doubleValue());
            }
            if (moveSample.ascent == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.ascent.doubleValue());
            }
            // heartRate and segment are Integers, so present values go out through writeInt, and
            // read must use readInt for them, not readDouble.
            if (moveSample.heartRate == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeInt(moveSample.heartRate.intValue());
            }
            if (moveSample.segment == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeInt(moveSample.segment.intValue());
            }
            // The strings carry no flag because Parcel.writeString accepts null and readString
            // gives it back.
            parcel.writeString(moveSample.time);
            parcel.writeString(moveSample.endTime);
            if (moveSample.power == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.power.doubleValue());
            }
            if (moveSample.normenergy == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.normenergy.doubleValue());
            }
            if (moveSample.lat == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.lat.doubleValue());
            }
            if (moveSample.energy == null)
            {
                parcel.writeInt(-1) ;
            } else
            {
                parcel.writeInt(1) ;
                parcel.writeDouble(moveSample.energy.doubleValue());
            }
        }
    }

    public static com.ralnoto.tracker.legacy.model.beans.MoveSample read(Parcel parcel, org.parceler.IdentityCollection identityMap)
    {
        int _id = parcel.readInt();
        // A reserved id is treated as an instance loop and throws. Any other known id returns the
        // sample already rebuilt, so shared references stay shared.
        if (identityMap.containsKey(_id))
        {
            if (identityMap.isReserved(_id))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            } else
            {
                return (com.ralnoto.tracker.legacy.model.beans.MoveSample)identityMap.get(_id);
            }
        } else
        {
            // The empty sample is registered under a newly reserved key before any field is read.
            int generatedId = identityMap.reserve();
            MoveSample moveSample = new com.ralnoto.tracker.legacy.model.beans.MoveSample();
            identityMap.put(generatedId, moveSample);
            Double elevation;
            int elevationFlag = parcel.readInt();
            // Only the sign of the flag matters. For example, flag -1 leaves elevation null and
            // reads no double, so the next int is distance's flag.
            if (elevationFlag < 0)
            {
                elevation = null;
            } else
            {
                elevation = Double.valueOf(parcel.readDouble());
            }
            moveSample.elevation = elevation;
            Double distance;
            int distanceFlag = parcel.readInt();
            if (distanceFlag < 0)
            {
                distance = null;
            } else
            {
                distance = Double.valueOf(parcel.readDouble());
            }
            moveSample.distance = distance;
            Double lng;
            int lngFlag = parcel.readInt();
            if (lngFlag < 0)
            {
                lng = null;
            } else
            {
                lng = Double.valueOf(parcel.readDouble());
            }
            moveSample.lng = lng;
            Double normpower;
            int normpowerFlag = parcel.readInt();
            if (normpowerFlag < 0)
            {
                normpower = null;
            } else
            {
                normpower = Double.valueOf(parcel.readDouble());
            }
            moveSample.normpower = normpower;
            Double speed;
            int speedFlag = parcel.readInt();
            if (speedFlag < 0)
            {
                speed = null;
            } else
            {
                speed = Double.valueOf(parcel.readDouble());
            }
            moveSample.speed = speed;
            Double descent;
            int descentFlag = parcel.readInt();
            if (descentFlag < 0)
            {
                descent = null;
            } else
            {
                descent = Double.valueOf(parcel.readDouble());
            }
            moveSample.descent = descent;
            Double ascent;
            int ascentFlag = parcel.readInt();
            if (ascentFlag < 0)
            {
                ascent = null;
            } else
            {
                ascent = Double.valueOf(parcel.readDouble());
            }
            moveSample.ascent = ascent;
            Integer heartRate;
            int heartRateFlag = parcel.readInt();
            if (heartRateFlag < 0)
            {
                heartRate = null;
            } else
            {
                // heartRate is read with readInt to match the writeInt in write.
                heartRate = Integer.valueOf(parcel.readInt());
            }
            moveSample.heartRate = heartRate;
            Integer segment;
            int segmentFlag = parcel.readInt();
            if (segmentFlag < 0)
            {
                segment = null;
            } else
            {
                segment = Integer.valueOf(parcel.readInt());
            }
            moveSample.segment = segment;
            // time and endTime sit between segment and power in the stream, in the same place
            // write puts them.
            moveSample.time = parcel.readString();
            moveSample.endTime = parcel.readString();
            Double power;
            int powerFlag = parcel.readInt();
            if (powerFlag < 0)
            {
                power = null;
            } else
            {
                power = Double.valueOf(parcel.readDouble());
            }
            moveSample.power = power;
            Double normenergy;
            int normenergyFlag = parcel.readInt();
            if (normenergyFlag < 0)
            {
                normenergy = null;
            } else
            {
                normenergy = Double.valueOf(parcel.readDouble());
            }
            moveSample.normenergy = normenergy;
            Double lat;
            int latFlag = parcel.readInt();
            if (latFlag < 0)
            {
                lat = null;
            } else
            {
                lat = Double.valueOf(parcel.readDouble());
            }
            moveSample.lat = lat;
            Double energy;
            int energyFlag = parcel.readInt();
            if (energyFlag < 0)
            {
                energy = null;
            } else
            {
                energy = Double.valueOf(parcel.readDouble());
            }
            moveSample.energy = energy;
            // The filled sample is stored under the stream's id, so a later occurrence of that id
            // in the same parcel resolves to this object.
            identityMap.put(_id, moveSample);
            return moveSample;
        }
    }

    public com.ralnoto.tracker.legacy.model.beans.MoveSample getParcel()
    {
        return moveSample;
    }

}
