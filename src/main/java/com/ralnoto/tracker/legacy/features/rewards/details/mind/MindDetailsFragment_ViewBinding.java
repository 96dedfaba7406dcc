/*
 * Sets the fragment's two container view fields from the inflated layout and clears them again on
 * unbind. Utils.findRequiredView fails when an id is not in the layout, so the fragment's refresh
 * code can assume both views are present.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.mind;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class MindDetailsFragment_ViewBinding implements Unbinder {
    private MindDetailsFragment target;

    @UiThread
    public MindDetailsFragment_ViewBinding(MindDetailsFragment target, View source) {
        this.target = target;

        target.rootHeader = Utils.findRequiredView(source, ViewIds.rootHeader, "field 'rootHeader'");
        target.rootDetails = Utils.findRequiredView(source, ViewIds.rootDetails, "field 'rootDetails'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MindDetailsFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootHeader = null;
        target.rootDetails = null;
    }
}
