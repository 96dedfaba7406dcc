/*
 * Connects BodyDetailsFragment's view fields to the inflated layout. The constructor looks up each
 * section and divider by id in the source view and assigns it to the matching field, failing with
 * the field's name if an id is absent. unbind clears those fields and forgets the fragment. A
 * second unbind throws, so each binding may be released only once.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.body;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class BodyDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null exactly while the bindings are active. unbind uses it to detect a repeated call.
     */
    private BodyDetailsFragment target;

    @UiThread
    public BodyDetailsFragment_ViewBinding(BodyDetailsFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing, and the message names the field, so a
        // layout without any of these eight views fails at bind time.
        target.rootHeader = Utils.findRequiredView(source, ViewIds.header, "field 'rootHeader'");
        target.rootCoachDetails = Utils.findRequiredView(source, ViewIds.coachDetails, "field 'rootCoachDetails'");
        target.coachDetailsViewDivider = Utils.findRequiredView(source, ViewIds.coachDetailsDivider, "field 'coachDetailsViewDivider'");
        target.headerDivider = Utils.findRequiredView(source, ViewIds.headerDivider, "field 'headerDivider'");
        target.rootMeasurementDetails = Utils.findRequiredView(source, ViewIds.measurementDetails, "field 'rootMeasurementDetails'");
        target.rootWeightDetails = Utils.findRequiredView(source, ViewIds.weightDetails, "field 'rootWeightDetails'");
        target.weightDetailsViewDivider2 = Utils.findRequiredView(source, ViewIds.weightDetailsDivider2, "field 'weightDetailsViewDivider2'");
        target.weightDetailsViewDivider3 = Utils.findRequiredView(source, ViewIds.weightDetailsDivider3, "field 'weightDetailsViewDivider3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BodyDetailsFragment target = this.target;
        // A null target means unbind already ran. Throwing here makes a double release fail loudly
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy after it is
        // released.
        target.rootHeader = null;
        target.rootCoachDetails = null;
        target.coachDetailsViewDivider = null;
        target.headerDivider = null;
        target.rootMeasurementDetails = null;
        target.rootWeightDetails = null;
        target.weightDetailsViewDivider2 = null;
        target.weightDetailsViewDivider3 = null;
    }
}
