/*
 * Assigns the fragment's three bound view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.coach;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.resources.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CoachDetailsFragment_ViewBinding implements Unbinder
{
    private CoachDetailsFragment target;

    @UiThread
    public CoachDetailsFragment_ViewBinding(CoachDetailsFragment target, View source)
    {
        this.target = target;

        // findRequiredView throws IllegalStateException naming the field when the id is missing
        // from the layout, so a layout change fails at bind time.
        target.rootHeader = Utils.findRequiredView(source, ViewIds.coachHeader, "field 'rootHeader'");
        target.rootDetails = Utils.findRequiredView(source, ViewIds.coachDetails, "field 'rootDetails'");
        target.headerDivider = Utils.findRequiredView(source, ViewIds.headerDivider, "field 'headerDivider'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CoachDetailsFragment target = this.target;

        // Unbinding works only once. target is nulled right after this check, so a second call
        // fails here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rootHeader = null;
        target.rootDetails = null;
        target.headerDivider = null;
    }
}
