/*
 * Connects WorkoutManualEntryFragment to its layout: each annotated view is looked up by id,
 * checked for its type and stored in the fragment's field. The form's clickable views and the
 * cancel button get a DebouncingOnClickListener that forwards to the fragment's onClick. unbind
 * reverses this by nulling the fragment's fields and removing every click listener, and it can run
 * only once per binding.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import app.resources.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaSwitch;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

public class WorkoutManualEntryFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which both uses it and marks the binding as cleared by setting it to null.
   */
  private WorkoutManualEntryFragment target;

  /**
   * Each clickable view is kept so that unbind can remove its listener after the fragment's fields
   * are cleared.
   */
  private View saveButtonView;

  private View dateViewClickable;

  private View durationViewClickable;

  private View iconViewClickable;

  private View activityTextViewClickable;

  private View cancelButtonView;

  @UiThread
  public WorkoutManualEntryFragment_ViewBinding(final WorkoutManualEntryFragment fragment, View source) {
    this.target = fragment;

    View view;
    // ButterKnife's findRequiredView throws IllegalStateException, naming this description, if the
    // layout has no view with this id.
    view = Utils.findRequiredView(source, ViewIds.save_button, "field 'saveButton' and method 'onClick'");
    fragment.saveButton = Utils.castView(view, ViewIds.save_button, "field 'saveButton'", AppCompatButton.class);
    saveButtonView = view;
    // After a click, the debouncing listener ignores further clicks until the main thread runs a
    // posted reset, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.date_view, "field 'dateView' and method 'onClick'");
    fragment.dateView = Utils.castView(view, ViewIds.date_view, "field 'dateView'", EditText.class);
    dateViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.duration_view, "field 'durationView' and method 'onClick'");
    fragment.durationView = Utils.castView(view, ViewIds.duration_view, "field 'durationView'", EditText.class);
    durationViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.activity_icon, "field 'iconView' and method 'onClick'");
    fragment.iconView = Utils.castView(view, ViewIds.activity_icon, "field 'iconView'", ActivityTypeIconView.class);
    iconViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.activity_name, "field 'activityTextView' and method 'onClick'");
    fragment.activityTextView = Utils.castView(view, ViewIds.activity_name, "field 'activityTextView'", FenveriaTextView.class);
    activityTextViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // These three views are only assigned to fields and get no click handling.
    fragment.currentShareMode = Utils.findRequiredViewAsType(source, ViewIds.current_share_mode, "field 'currentShareMode'", FenveriaTextView.class);
    fragment.locationSwitch = Utils.findRequiredViewAsType(source, ViewIds.location_switch, "field 'locationSwitch'", FenveriaSwitch.class);
    fragment.locationProgressBar = Utils.findRequiredViewAsType(source, ViewIds.location_progress, "field 'locationProgressBar'", ProgressBar.class);
    // The cancel button is looked up only to attach a click listener, so the fragment holds no
    // field for it.
    view = Utils.findRequiredView(source, ViewIds.cancel_button, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutManualEntryFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveButton = null;
    target.dateView = null;
    target.durationView = null;
    target.iconView = null;
    target.activityTextView = null;
    target.currentShareMode = null;
    target.locationSwitch = null;
    target.locationProgressBar = null;

    // Listeners are removed from the saved views rather than through the fragment's fields, which
    // were just set to null.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    dateViewClickable.setOnClickListener(null);
    dateViewClickable = null;
    durationViewClickable.setOnClickListener(null);
    durationViewClickable = null;
    iconViewClickable.setOnClickListener(null);
    iconViewClickable = null;
    activityTextViewClickable.setOnClickListener(null);
    activityTextViewClickable = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
