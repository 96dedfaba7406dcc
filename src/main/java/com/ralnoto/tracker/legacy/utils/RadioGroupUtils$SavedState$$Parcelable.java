/*
 * Serializes RadioGroupUtils.SavedState into and out of a Parcel for Parceler, writing an identity
 * key before the fields so that an instance already written in the same pass is referenced by key
 * instead of written twice. The wrapper holds one state object, and writeToParcel and CREATOR each
 * start with a fresh IdentityCollection. read must consume ints in the order write produced them:
 * the key first, then checkedRadioButtonId.
 */
package com.ralnoto.tracker.legacy.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RadioGroupUtils$SavedState$$Parcelable implements Parcelable,
        ParcelWrapper<RadioGroupUtils.SavedState> {

    private RadioGroupUtils.SavedState savedState$$0;

    public RadioGroupUtils$SavedState$$Parcelable(RadioGroupUtils.SavedState savedState$$2) {
        savedState$$0 = savedState$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(savedState$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(RadioGroupUtils.SavedState savedState$$1, Parcel parcel$$1,
            int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(savedState$$1);

        // A key already in the map means this instance was written earlier, so only the key is
        // stored.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(savedState$$1));

            parcel$$1.writeInt(savedState$$1.checkedRadioButtonId);
        }
    }

    public static RadioGroupUtils.SavedState read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            // A reserved key means its object is still being built, which would be a reference
            // cycle.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RadioGroupUtils.SavedState) identityMap$$1.get(identity$$1);
        } else {
            // The reserved slot marks construction in progress; the finished object is then also
            // stored under the key read from the parcel so that later references resolve to it.
            int intent$$0 = identityMap$$1.reserve();
            RadioGroupUtils.SavedState savedState$$3 = new RadioGroupUtils.SavedState();
            identityMap$$1.put(intent$$0, savedState$$3);

            int checkedRadioButtonId$$1 = parcel$$2.readInt();
            savedState$$3.checkedRadioButtonId = checkedRadioButtonId$$1;

            identityMap$$1.put(identity$$1, savedState$$3);

            return savedState$$3;
        }
    }

    public RadioGroupUtils.SavedState getParcel() {
        return savedState$$0;
    }

    public static final Creator<RadioGroupUtils$SavedState$$Parcelable> CREATOR = new Creator<RadioGroupUtils$SavedState$$Parcelable>() {
        public RadioGroupUtils$SavedState$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new RadioGroupUtils$SavedState$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public RadioGroupUtils$SavedState$$Parcelable[] newArray(int size) {
            return new RadioGroupUtils$SavedState$$Parcelable[size];
        }
    };

}
