/*
 * Generated binder for ThisWeekDetailsFragment. The constructor assigns both section roots from
 * the inflated view and throws if either id is missing; unbind sets them to null again.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.thisweek;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class ThisWeekDetailsFragment_ViewBinding implements Unbinder {
    private ThisWeekDetailsFragment target;

    @UiThread
    public ThisWeekDetailsFragment_ViewBinding(ThisWeekDetailsFragment target, View source) {
        this.target = target;

        // The quoted string only names the field in the exception message.
        target.rootActivityDetails = Utils.findRequiredView(source, ViewIds.rootActivityDetails, "field 'rootActivityDetails'");
        target.rootSleepDetails = Utils.findRequiredView(source, ViewIds.rootSleepDetails, "field 'rootSleepDetails'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ThisWeekDetailsFragment target = this.target;
        // A second unbind finds target already cleared and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootActivityDetails = null;
        target.rootSleepDetails = null;
    }
}
