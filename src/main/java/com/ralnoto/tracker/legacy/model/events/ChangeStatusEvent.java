/*
 * Event object that pairs a changed-or-not flag with a string key. Both are set once in the
 * constructor and exposed only through getters.
 */
package com.ralnoto.tracker.legacy.model.events;

public class ChangeStatusEvent {
    private boolean mIsSomethingChanged;
    private String activityKey;

    public ChangeStatusEvent(boolean isSomethingChanged, String activityKey) {
        mIsSomethingChanged = isSomethingChanged;
        this.activityKey = activityKey;
    }

    public String getActivityKey() {
        return activityKey;
    }

    public boolean isSomethingChanged() {
        return mIsSomethingChanged;
    }
}
