/*
 * Holds a user header's avatar and header image links, location, fallback header drawable and a
 * default-challenge flag, and is marked for Parceler so that UserHeaderData$$Parcelable parcels it
 * by reading and writing its package-private fields directly. setDefaultHeaderResId clears the
 * challenge flag, so setIsDefaultChallengeHeader(true) has to come after it to stick.
 */
package com.ralnoto.tracker.legacy.holders;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.resources.DrawableIds;

import com.ralnoto.tracker.legacy.model.beans.Location;

import org.parceler.Parcel;

@Parcel
public class UserHeaderData {

    String mAvatarHref;
    String mHeaderHref;
    @DrawableRes
    int mDefaultHeaderResId = DrawableIds.defaultUserHeader;
    Location mLocation;
    boolean isDefaultChallengeHeader;

    public String getAvatarHref() {
        return mAvatarHref;
    }

    @DrawableRes
    public int getDefaultHeaderResId() {
        return mDefaultHeaderResId;
    }

    public String getHeaderHref() {
        return mHeaderHref;
    }

    @Nullable
    public Location getLocation() {
        return mLocation;
    }

    public boolean isDefaultChallengeHeader() {
        return isDefaultChallengeHeader;
    }

    public void setAvatarHref(String avatarHref) {
        mAvatarHref = avatarHref;
    }

    public void setDefaultHeaderResId(@DrawableRes int defaultHeaderResId) {
        mDefaultHeaderResId = defaultHeaderResId;
        // Any explicit header drawable turns off the default-challenge flag.
        isDefaultChallengeHeader = false;
    }

    public void setHeaderHref(String headerHref) {
        mHeaderHref = headerHref;
    }

    public void setIsDefaultChallengeHeader(boolean isDefaultChallengeHeader) {
        this.isDefaultChallengeHeader = isDefaultChallengeHeader;
    }

    public void setLocation(Location city) {
        mLocation = city;
    }

    @Override
    public String toString() {
        // Labels the location as mCity and omits the challenge flag.
        return "UserHeaderData{" +
                "mCity='" + mLocation + '\'' +
                ", mAvatarHref='" + mAvatarHref + '\'' +
                ", mHeaderHref='" + mHeaderHref + '\'' +
                ", mDefaultHeaderResId=" + mDefaultHeaderResId +
                '}';
    }
}
