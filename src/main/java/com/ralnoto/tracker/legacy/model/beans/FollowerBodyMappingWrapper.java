/*
 * Carries a FollowerBody together with an int relation type across a Parcel as a hand-written
 * Parcelable. The body travels inside the Parceler wrapper produced by Parcels.wrap, and the
 * parcel constructor unwraps it. The reader must therefore take the wrapped parcelable first and
 * the int second, matching writeToParcel.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.parceler.Parcels;

public class FollowerBodyMappingWrapper implements Parcelable {


    FollowerBody mInnerObject;
    int mRelationType;


    public FollowerBodyMappingWrapper(int relationType, @NonNull FollowerBody mInnerObject) {
        this.mInnerObject = mInnerObject;
        this.mRelationType = relationType;
    }

    public FollowerBody getInnerObject() {
        return mInnerObject;
    }

    public int getRelationType(){
        return mRelationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Parcels.wrap(mInnerObject), 0);
        dest.writeInt(mRelationType);
    }

    /**
     * Leaves mInnerObject null and mRelationType 0 until the fields are assigned from within the
     * package.
     */
    public FollowerBodyMappingWrapper() {
    }

    protected FollowerBodyMappingWrapper(Parcel in) {
        // FollowerBody's class loader is given so the wrapper class written by Parcels.wrap can be
        // found when unparcelling.
        this.mInnerObject = Parcels.<FollowerBody>unwrap(in.readParcelable(FollowerBody.class.getClassLoader()));
        this.mRelationType = in.readInt();
    }

    public static final Parcelable.Creator<FollowerBodyMappingWrapper> CREATOR = new Parcelable.Creator<FollowerBodyMappingWrapper>() {
        @Override
        public FollowerBodyMappingWrapper createFromParcel(Parcel source) {
            return new FollowerBodyMappingWrapper(source);
        }

        @Override
        public FollowerBodyMappingWrapper[] newArray(int size) {
            return new FollowerBodyMappingWrapper[size];
        }
    };
}
