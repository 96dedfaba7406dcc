/*
 * Wires a CoachGoalDetailsFragment to its inflated view. The constructor looks up each required
 * view by id and stores it in the fragment's fields, then attaches debounced click handlers that
 * call the fragment's find-another, complete and delete methods. The three button views are kept
 * here so unbind() can detach their listeners. unbind() nulls every field the constructor set and
 * may run only once; a second call throws.
 */
package com.ralnoto.tracker.legacy.fragments.coach;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.resources.ViewIds;

public class CoachGoalDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind is detected.
   */
  private CoachGoalDetailsFragment target;

  /**
   * These three button views are held only so unbind() can remove their click listeners.
   */
  private View findAnotherButton;

  private View completeButton;

  private View deleteButton;

  @UiThread
  public CoachGoalDetailsFragment_ViewBinding(final CoachGoalDetailsFragment target, View source) {
    this.target = target;

    View createdView;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field or method in that error.
    target.goalTitle = Utils.findRequiredViewAsType(source, ViewIds.goalTitle, "field 'goalTitle'", TextView.class);
    target.goalLead = Utils.findRequiredViewAsType(source, ViewIds.goalLead, "field 'goalLead'", TextView.class);
    target.goalDescription = Utils.findRequiredViewAsType(source, ViewIds.goalDescription, "field 'goalDescription'", TextView.class);
    target.rewardsCount = Utils.findRequiredViewAsType(source, ViewIds.rewardsCount, "field 'rewardsCount'", FenveriaTextView.class);
    target.leadImageView = Utils.findRequiredViewAsType(source, ViewIds.leadImage, "field 'leadImageView'", ImageView.class);
    // These fields are typed as plain View, so no cast is needed and findRequiredView is used
    // instead.
    target.takePartButton = Utils.findRequiredView(source, ViewIds.takePartButton, "field 'takePartButton'");
    target.layoutActive = Utils.findRequiredView(source, ViewIds.layoutActive, "field 'layoutActive'");
    target.layoutAdd = Utils.findRequiredView(source, ViewIds.layoutAdd, "field 'layoutAdd'");
    target.layoutCompleted = Utils.findRequiredView(source, ViewIds.layoutCompleted, "field 'layoutCompleted'");
    target.companyLogoImageView = Utils.findRequiredViewAsType(source, ViewIds.companyLogo, "field 'companyLogoImageView'", ImageView.class);
    target.goalDetailsRecommendedLabel = Utils.findRequiredViewAsType(source, ViewIds.goalDetailsRecommendedLabel, "field 'goalDetailsRecommendedLabel'", TextView.class);
    createdView = Utils.findRequiredView(source, ViewIds.findAnotherButton, "method 'findAnotherBtnClick'");
    findAnotherButton = createdView;
    // DebouncingOnClickListener ignores further clicks until a task posted to the main thread
    // re-enables it, so a fast double tap runs findAnotherBtnClick once.
    createdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findAnotherBtnClick();
      }
    });
    createdView = Utils.findRequiredView(source, ViewIds.completeButton, "method 'completeBtnClick'");
    completeButton = createdView;
    createdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeBtnClick();
      }
    });
    createdView = Utils.findRequiredView(source, ViewIds.deleteButton, "method 'deleteBtnClick'");
    deleteButton = createdView;
    createdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachGoalDetailsFragment target = this.target;
    // Guards against a second unbind, when target and the button fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so this binding no longer holds the fragment even if a later
    // step throws.
    this.target = null;

    target.goalTitle = null;
    target.goalLead = null;
    target.goalDescription = null;
    target.rewardsCount = null;
    target.leadImageView = null;
    target.takePartButton = null;
    target.layoutActive = null;
    target.layoutAdd = null;
    target.layoutCompleted = null;
    target.companyLogoImageView = null;
    target.goalDetailsRecommendedLabel = null;

    // Each anonymous handler holds the fragment, so detaching it drops the view's path back to the
    // fragment.
    findAnotherButton.setOnClickListener(null);
    findAnotherButton = null;
    completeButton.setOnClickListener(null);
    completeButton = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
