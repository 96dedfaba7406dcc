/*
 * ButterKnife binder for CoachObjectiveItem. The constructor looks up the title and status views
 * in the source view and assigns them to the target's fields, and unbind clears them again. An
 * instance can be unbound only once.
 */
package com.ralnoto.tracker.legacy.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class CoachObjectiveItem_ViewBinding implements Unbinder {
    private CoachObjectiveItem target;

    @UiThread
    public CoachObjectiveItem_ViewBinding(CoachObjectiveItem target, View source) {
        this.target = target;

        target.mObjectiveTitle = Utils.findRequiredViewAsType(source, ViewIds.nc, "field 'mObjectiveTitle'", TextView.class);
        target.mObjectiveStatus = Utils.findRequiredViewAsType(source, ViewIds.mc, "field 'mObjectiveStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoachObjectiveItem target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mObjectiveTitle = null;
        target.mObjectiveStatus = null;
    }
}
