/*
 * Language identified by a code, with an optional string resource for its display name; it is
 * serialized through Parceler.
 */
package com.ralnoto.tracker.legacy.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import org.parceler.Parcel;

@Parcel
public class Language {
    /**
     * The fields are package-private so that Language$$Parcelable, in the same package, can read
     * and set them directly.
     */
    @NonNull
    String code;
    @StringRes
    int nameResId;

    @NonNull
    public String getLanguageCode() {
        return code;
    }

    @NonNull
    public String getLocalizedName(@NonNull Context context) {
        // A value of 0 or less means no resource was given, as with the code-only constructor, so
        // "" is returned instead of calling getString.
        if (nameResId <= 0) {
            return "";
        }
        return context.getString(nameResId);
    }

    // Used by Parceler
    public Language() {
    }

    public Language(@NonNull String code, @StringRes int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * nameResId stays 0 here, so getLocalizedName returns "".
     */
    public Language(@NonNull String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Language{" +
                "code='" + code + '\'' +
                ", nameResId=" + nameResId +
                '}';
    }
}
