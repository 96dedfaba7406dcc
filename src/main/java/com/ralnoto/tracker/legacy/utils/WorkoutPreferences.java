/*
 * Wraps the app's default SharedPreferences to hold a lasting workout sharing mode plus a
 * temporary comment, feeling type, share mode and share flag. Each read falls back to an empty
 * string or false. Each setter writes only its own key through apply, so the disk write happens
 * asynchronously.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WorkoutPreferences {

    private final SharedPreferences prefs;

    public WorkoutPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Resets the four temporary keys to the same values their getters return when unset, all in
     * one edit; save_workout_sharing_mode is left untouched.
     */
    public void clearTempValues() {
        prefs.edit()
                .putString("TEMP_COMMENT", "")
                .putString("TEMP_FEELING_TYPE", "")
                .putString("TEMP_SHARE_MODE", "")
                .putBoolean("TEMP_SHARE_ENABLED", false)
                .apply();
    }

    public String getWorkoutSharingMode() {
        return prefs.getString("save_workout_sharing_mode", "");
    }

    public String getTempComment() {
        return prefs.getString("TEMP_COMMENT", "");
    }

    public String getTempFeelingType() {
        return prefs.getString("TEMP_FEELING_TYPE", "");
    }

    public boolean isTempShareEnabled() {
        return prefs.getBoolean("TEMP_SHARE_ENABLED", false);
    }

    public String getTempShareMode() {
        return prefs.getString("TEMP_SHARE_MODE", "");
    }

    public void setWorkoutSharingMode(String mode) {
        prefs.edit().putString("save_workout_sharing_mode", mode).apply();
    }

    public void setTempComment(String comment) {
        prefs.edit().putString("TEMP_COMMENT", comment).apply();
    }

    public void setTempFeelingType(String feelingType) {
        prefs.edit().putString("TEMP_FEELING_TYPE", feelingType).apply();
    }

    public void setTempShareEnabled(boolean enabled) {
        prefs.edit().putBoolean("TEMP_SHARE_ENABLED", enabled).apply();
    }

    public void setTempShareMode(String mode) {
        prefs.edit().putString("TEMP_SHARE_MODE", mode).apply();
    }

}
