/*
 * Binds the seven container views of the purpose-and-community fragment by id and releases them on
 * unbind. The fragment keeps the returned Unbinder and calls unbind from onDestroyView. After that
 * the fields are null until the next onCreateView binds again.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.purpose_and_community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PurposeAndCommunityDetailsFragment_ViewBinding implements Unbinder {
    private PurposeAndCommunityDetailsFragment target;

    @UiThread
    public PurposeAndCommunityDetailsFragment_ViewBinding(PurposeAndCommunityDetailsFragment target, View source) {
        this.target = target;

        // findRequiredView throws when an id is missing from the inflated layout, so the
        // fragment's binding code can dereference every row without null checks.
        target.rootHeader = Utils.findRequiredView(source, ViewIds.rootHeader, "field 'rootHeader'");
        target.changePlanetFutureRoot = Utils.findRequiredView(source, ViewIds.changePlanetFutureRoot, "field 'changePlanetFutureRoot'");
        target.leadByExampleRoot = Utils.findRequiredView(source, ViewIds.leadByExampleRoot, "field 'leadByExampleRoot'");
        target.firstCommunityEventRoot = Utils.findRequiredView(source, ViewIds.firstCommunityEventRoot, "field 'firstCommunityEventRoot'");
        target.secondCommunityEventRoot = Utils.findRequiredView(source, ViewIds.secondCommunityEventRoot, "field 'secondCommunityEventRoot'");
        target.thirdCommunityEventRoot = Utils.findRequiredView(source, ViewIds.thirdCommunityEventRoot, "field 'thirdCommunityEventRoot'");
        target.forestersCareGrantRoot = Utils.findRequiredView(source, ViewIds.forestersCareGrantRoot, "field 'forestersCareGrantRoot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PurposeAndCommunityDetailsFragment target = this.target;
        // target doubles as the bound flag: the first unbind clears it, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the destroyed view hierarchy.
        target.rootHeader = null;
        target.changePlanetFutureRoot = null;
        target.leadByExampleRoot = null;
        target.firstCommunityEventRoot = null;
        target.secondCommunityEventRoot = null;
        target.thirdCommunityEventRoot = null;
        target.forestersCareGrantRoot = null;
    }
}
