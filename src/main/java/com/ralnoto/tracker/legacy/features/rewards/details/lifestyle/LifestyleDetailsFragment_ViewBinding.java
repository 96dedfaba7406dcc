/*
 * Binds the fragment's five section roots to views looked up by id in the inflated layout, and
 * clears them again on unbind. The constructor runs on the UI thread, and findRequiredView throws
 * when a view is missing, naming the field in the message.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.lifestyle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class LifestyleDetailsFragment_ViewBinding implements Unbinder {
    private LifestyleDetailsFragment target;

    @UiThread
    public LifestyleDetailsFragment_ViewBinding(LifestyleDetailsFragment target, View source) {
        this.target = target;

        target.rootHeader = Utils.findRequiredView(source, ViewIds.root_header, "field 'rootHeader'");
        target.rootLifestyle = Utils.findRequiredView(source, ViewIds.root_lifestyle, "field 'rootLifestyle'");
        target.rootNutrition = Utils.findRequiredView(source, ViewIds.root_nutrition, "field 'rootNutrition'");
        target.rootActivityGoals = Utils.findRequiredView(source, ViewIds.root_activity_goals, "field 'rootActivityGoals'");
        target.rootNutritionGoals = Utils.findRequiredView(source, ViewIds.root_nutrition_goals, "field 'rootNutritionGoals'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LifestyleDetailsFragment target = this.target;
        // target is set to null before the fields are cleared, so only the first unbind succeeds
        // and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootHeader = null;
        target.rootLifestyle = null;
        target.rootNutrition = null;
        target.rootActivityGoals = null;
        target.rootNutritionGoals = null;
    }
}
