package com.ralnoto.tracker.legacy.features.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.parceler.Parcel;

/**
 * Where an analytics event happened: the root screen (class name or a screen name), the class
 * that referred the user there, the screen title, and event parameters. Screens pass it on in
 * intents under "tracking state" (Parcels.wrap, TrackingState$$Parcelable). Written from its
 * callers (the screens and app.analytics.events).
 */
@Parcel
public class TrackingState {

    String rootActivity;
    String rootActivityName;
    String refer;
    String screenTitle;
    Bundle params = new Bundle();

    public TrackingState() {
    }

    @NonNull
    public static TrackingState of(@Nullable Class<?> rootActivity, @Nullable Class<?> refer) {
        TrackingState state = new TrackingState();
        state.setRootActivity(rootActivity);
        state.setRefer(refer);
        return state;
    }

    @NonNull
    public static TrackingState ofRefer(@Nullable Class<?> refer) {
        TrackingState state = new TrackingState();
        state.setRefer(refer);
        return state;
    }

    @NonNull
    public static TrackingState ofRootActivityName(@Nullable String rootActivityName) {
        TrackingState state = new TrackingState();
        state.setRootActivityName(rootActivityName);
        return state;
    }

    @NonNull
    public static TrackingState ofRootActivityNameAndTitle(@Nullable String rootActivityName, @Nullable String screenTitle) {
        TrackingState state = ofRootActivityName(rootActivityName);
        state.setScreenTitle(screenTitle);
        return state;
    }

    @Nullable
    public String getRootActivity() {
        return rootActivity;
    }

    public void setRootActivity(@Nullable Class<?> rootActivity) {
        this.rootActivity = rootActivity == null ? null : rootActivity.getCanonicalName();
    }

    @Nullable
    public String getRootActivityName() {
        return rootActivityName;
    }

    public void setRootActivityName(@Nullable String rootActivityName) {
        this.rootActivityName = rootActivityName;
    }

    /** The canonical name of the referring class. */
    @Nullable
    public String getRefer() {
        return refer;
    }

    public void setRefer(@Nullable Class<?> refer) {
        this.refer = refer == null ? null : refer.getCanonicalName();
    }

    @Nullable
    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(@Nullable String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @NonNull
    public Bundle getParams() {
        return params;
    }

    @NonNull
    @Override
    public String toString() {
        return "TrackingState{root=" + rootActivity + ", rootName=" + rootActivityName + ", refer=" + refer
                + ", title=" + screenTitle + ", params=" + params + "}";
    }
}
