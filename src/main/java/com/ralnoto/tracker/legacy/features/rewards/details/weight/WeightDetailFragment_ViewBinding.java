/*
 * Generated binder for WeightDetailFragment. It assigns rootHeader from the view, throwing if the
 * id is absent, and clears it on unbind.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.weight;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class WeightDetailFragment_ViewBinding implements Unbinder {
    private WeightDetailFragment target;

    @UiThread
    public WeightDetailFragment_ViewBinding(WeightDetailFragment target, View source) {
        this.target = target;

        target.rootHeader = Utils.findRequiredView(source, ViewIds.rootHeader, "field 'rootHeader'");
    }

    @CallSuper
    @Override
    public void unbind() {
        WeightDetailFragment target = this.target;
        // Throws on a second unbind, since the first one already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the field makes any later unbind call fail fast.
        this.target = null;

        target.rootHeader = null;
    }
}
