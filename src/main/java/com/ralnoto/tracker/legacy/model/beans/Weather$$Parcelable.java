/*
 * Lets a Weather travel through an Android Parcel by wrapping it and writing or reading its three
 * fields in a fixed order. write and read each use an IdentityCollection so that an object already
 * seen in the same pass goes out as just its integer key, and on reading that key maps back to the
 * same instance. CREATOR rebuilds the wrapper by calling read with a fresh collection, and
 * getParcel hands back the wrapped Weather.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Weather$$Parcelable
        implements Parcelable, ParcelWrapper<com.ralnoto.tracker.legacy.model.beans.Weather>
{

    private com.ralnoto.tracker.legacy.model.beans.Weather weather$$0;

    public Weather$$Parcelable(com.ralnoto.tracker.legacy.model.beans.Weather weather$$1)
    {
        weather$$0 = weather$$1;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags)
    {
        // A fresh IdentityCollection for each top-level write means identity sharing spans only
        // this one writeToParcel call.
        write(weather$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.ralnoto.tracker.legacy.model.beans.Weather weather$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0)
    {
        // getKey gives -1 for an object not yet recorded; any other value means this Weather was
        // written earlier in the same pass, so only its key is written.
        int mappedInt = identityCollection$$0.getKey(weather$$1);
        if (mappedInt != -1){
            parcel$$1.writeInt(mappedInt);
        } else{
            // The key is written before the fields because read takes the first int as the
            // identity key.
            mappedInt = identityCollection$$0.put(weather$$1);
            parcel$$1.writeInt(mappedInt);
            String mappedString = weather$$1.icon;
            parcel$$1.writeString(mappedString);
            int mappedInteger;
            // Each Double is preceded by a flag, -1 for null and 1 for present, and the double
            // follows only when present; a null temperature writes just -1.
            if (weather$$1.temperature == null)
                mappedInteger = -1;
            else
                mappedInteger = 1;
            parcel$$1.writeInt(mappedInteger);
            if (weather$$1.temperature != null){
                Double mappedDouble = weather$$1.temperature;
                parcel$$1.writeDouble(mappedDouble);
            }

            if (weather$$1.apparentTemperature == null)
                mappedInteger = -1;
            else
                mappedInteger = 1;
            parcel$$1.writeInt(mappedInteger);
            if (weather$$1.apparentTemperature != null){
                Double mappedDouble = weather$$1.apparentTemperature;
                parcel$$1.writeDouble(mappedDouble);
            }
        }
    }

    @Override
    public int describeContents()
    {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public com.ralnoto.tracker.legacy.model.beans.Weather getParcel()
    {
        return weather$$0;
    }

    public static final Parcelable.Creator<Weather$$Parcelable> CREATOR = new Parcelable.Creator<Weather$$Parcelable>() {


        @Override
        public Weather$$Parcelable[] newArray(int size)
        {
            return new Weather$$Parcelable[size];
        }

        @Override
        public Weather$$Parcelable createFromParcel(android.os.Parcel parcel$$2)
        {
            return new Weather$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }
    };

    /**
     * Must consume values in exactly the order write produced them: key, icon, temperature flag
     * and value, then apparentTemperature flag and value; reading any field out of order would
     * misalign every later value.
     */
    public static com.ralnoto.tracker.legacy.model.beans.Weather read(android.os.Parcel parcel$$3, IdentityCollection identityCollection$$1)
    {
        com.ralnoto.tracker.legacy.model.beans.Weather weather$$2;
        int mappedInt = parcel$$3.readInt();
        if (!identityCollection$$1.containsKey(mappedInt)) {
            weather$$2 = new com.ralnoto.tracker.legacy.model.beans.Weather();
            // Registers the half-built object under a reserved slot before its fields are read.
            int mappedIntM = identityCollection$$1.reserve();
            identityCollection$$1.put(mappedIntM, weather$$2);
            String mappedString = parcel$$3.readString();
            weather$$2.icon = mappedString;
            int mappedInteger = parcel$$3.readInt();
            Double mappedDouble;
            // Any negative flag means null and no double is read; the writer uses -1 for this.
            if (mappedInteger < 0)
                mappedDouble = null;
            else {
                mappedDouble = parcel$$3.readDouble();
            }
            weather$$2.temperature = mappedDouble;
            mappedInteger = parcel$$3.readInt();
            Double mappedDouble2;
            if (mappedInteger < 0)
                mappedDouble2 = null;
            else {
                mappedDouble2 = parcel$$3.readDouble();
            }
            weather$$2.apparentTemperature = mappedDouble2;
            // Maps the key read from the parcel to the finished object so a later occurrence of
            // the same key returns this instance.
            identityCollection$$1.put(mappedInt, weather$$2);
        } else {
            // A reserved but not yet filled identity means the object refers back to itself
            if (identityCollection$$1.isReserved(mappedInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            weather$$2 = (Weather) identityCollection$$1.get(mappedInt);
        }
        return weather$$2;
    }
}
