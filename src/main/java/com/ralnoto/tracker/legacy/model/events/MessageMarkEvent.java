/*
 * Immutable event that reports whether marking messages succeeded for one Target.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.NonNull;

public final class MessageMarkEvent {
    private final Target target;

    /**
     * Assigned only in the constructor, so its value never changes.
     */
    private boolean isSuccess;

    public MessageMarkEvent(@NonNull Target target, boolean isSuccess) {
        this.isSuccess = isSuccess;
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * The output includes only isSuccess and leaves out target, for example MessageMarkEvent{,
     * isSuccess=true}.
     */
    @Override
    public String toString() {
        return "MessageMarkEvent{" +
                ", isSuccess=" + isSuccess +
                '}';
    }

    /**
     * Picks the message group the mark applied to, with NONE as a third option.
     */
    public enum Target {
        NONE, NEWS, COACH
    }
}
