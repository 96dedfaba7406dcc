package com.ralnoto.tracker.legacy.features.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.parceler.Parcel;

/**
 * Where a tracked screen or action happened: the root screen (class and name), its title, the
 * referring class and free parameters. Passed between screens as the "tracking state" extra
 * (Parcels.wrap).
 */
@Parcel
public class TrackingState {

    @Nullable
    String refer;
    @Nullable
    String rootActivityName;
    @Nullable
    String screenTitle;
    @Nullable
    Class<?> rootActivity;
    @Nullable
    Bundle params;

    public TrackingState() {
    }

    @NonNull
    public static TrackingState of(@NonNull Class<?> rootActivity, @NonNull Class<?> refer) {
        TrackingState state = new TrackingState();
        state.setRootActivity(rootActivity);
        state.setRefer(refer);
        return state;
    }

    @NonNull
    public static TrackingState of(@Nullable String rootActivityName) {
        return ofRootActivityName(rootActivityName);
    }

    @NonNull
    public static TrackingState ofRefer(@NonNull Class<?> refer) {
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

    /**
     * The canonical name of the referring class, compared by the events against screen classes.
     */
    @Nullable
    public String getRefer() {
        return refer;
    }

    public void setRefer(@Nullable Class<?> refer) {
        this.refer = refer != null ? refer.getCanonicalName() : null;
    }

    @Nullable
    public String getRootActivityName() {
        return rootActivityName;
    }

    public void setRootActivityName(@Nullable String rootActivityName) {
        this.rootActivityName = rootActivityName;
    }

    @Nullable
    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(@Nullable String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @Nullable
    public Class<?> getRootActivity() {
        return rootActivity;
    }

    /**
     * Without a root name the root class's simple name stands for it.
     */
    public void setRootActivity(@Nullable Class<?> rootActivity) {
        this.rootActivity = rootActivity;
        if (rootActivityName == null && rootActivity != null) {
            rootActivityName = rootActivity.getSimpleName();
        }
    }

    /**
     * Free parameters read by the events; created on first use, so never null.
     */
    @NonNull
    public Bundle getParams() {
        if (params == null) {
            params = new Bundle();
        }
        return params;
    }
}
