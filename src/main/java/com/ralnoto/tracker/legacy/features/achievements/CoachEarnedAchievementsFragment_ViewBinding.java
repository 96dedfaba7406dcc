/*
 * Binds and releases the seven view fields of CoachEarnedAchievementsFragment. The constructor
 * looks each one up by id in the given view and casts it to the field's type, and unbind nulls
 * them all. Utils.findRequiredViewAsType fails with the field name in its message when a view is
 * missing or of the wrong type. As a result, a layout mismatch shows up at bind time rather than
 * as a null later.
 */
package com.ralnoto.tracker.legacy.features.achievements;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.STTextProgressBar;

import app.resources.ViewIds;

public class CoachEarnedAchievementsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks this binding as already released.
   */
  private CoachEarnedAchievementsFragment target;

  @UiThread
  public CoachEarnedAchievementsFragment_ViewBinding(CoachEarnedAchievementsFragment target,
      View source) {
    this.target = target;

    target.currentValueTv = Utils.findRequiredViewAsType(source, ViewIds.current_value_tv, "field 'currentValueTv'", FenveriaTextView.class);
    target.totalValueTv = Utils.findRequiredViewAsType(source, ViewIds.total_value_tv, "field 'totalValueTv'", FenveriaTextView.class);
    target.currentValuePb = Utils.findRequiredViewAsType(source, ViewIds.current_value_pb, "field 'currentValuePb'", ProgressBar.class);
    target.totalValuePb = Utils.findRequiredViewAsType(source, ViewIds.total_value_pb, "field 'totalValuePb'", ProgressBar.class);
    target.progressValue = Utils.findRequiredViewAsType(source, ViewIds.progress_value, "field 'progressValue'", STTextProgressBar.class);
    target.seeAllEarnedActionTv = Utils.findRequiredViewAsType(source, ViewIds.see_all_earned_action_tv, "field 'seeAllEarnedActionTv'", FenveriaTextView.class);
    target.seeAllEarnedActionRootLl = Utils.findRequiredViewAsType(source, ViewIds.see_all_earned_action_root_ll, "field 'seeAllEarnedActionRootLl'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachEarnedAchievementsFragment target = this.target;
    // A second unbind throws; the fragment avoids this by nulling its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentValueTv = null;
    target.totalValueTv = null;
    target.currentValuePb = null;
    target.totalValuePb = null;
    target.progressValue = null;
    target.seeAllEarnedActionTv = null;
    target.seeAllEarnedActionRootLl = null;
  }
}
