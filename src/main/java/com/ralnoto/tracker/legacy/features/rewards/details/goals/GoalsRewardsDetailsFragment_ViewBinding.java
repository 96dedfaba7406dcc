/*
 * Fills and clears the fragment's single rootHeader binding.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.goals;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.resources.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GoalsRewardsDetailsFragment_ViewBinding implements Unbinder {
  private GoalsRewardsDetailsFragment target;

  @UiThread
  public GoalsRewardsDetailsFragment_ViewBinding(GoalsRewardsDetailsFragment target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no goalsHeader view, so a missing header
    // fails at bind time rather than later in bindHeader.
    target.rootHeader = Utils.findRequiredView(source, ViewIds.goalsHeader, "field 'rootHeader'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalsRewardsDetailsFragment target = this.target;
    // A second unbind call fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootHeader = null;
  }
}
