/*
 * Connects the fragment's seven view fields to views found by id under the given root and wires
 * the done, cancel, end date and edit team buttons to the fragment's click methods. unbind, which
 * the fragment calls from onDestroyView, reverses both steps.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SocialChallengesEditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, so that any later call can be detected.
   */
  private SocialChallengesEditFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public SocialChallengesEditFragment_ViewBinding(final SocialChallengesEditFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, using the quoted name
    // in the message.
    target.mNameEditText = Utils.findRequiredViewAsType(source, ViewIds.nameEdit, "field 'mNameEditText'", EditText.class);
    target.mDescriptionEditText = Utils.findRequiredViewAsType(source, ViewIds.descriptionEdit, "field 'mDescriptionEditText'", TextView.class);
    target.mEndDateTextView = Utils.findRequiredViewAsType(source, ViewIds.endDateText, "field 'mEndDateTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRootView = Utils.findRequiredView(source, ViewIds.rootView, "field 'mRootView'");
    target.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.errorText, "field 'mErrorTextView'", TextView.class);
    target.mEditTeamHolder = Utils.findRequiredView(source, ViewIds.editTeamHolder, "field 'mEditTeamHolder'");
    view1 = Utils.findRequiredView(source, ViewIds.doneButton, "method 'onDoneButtonClicked'");
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a quick double tap on done does not start two saves.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClicked();
      }
    });
    view2 = Utils.findRequiredView(source, ViewIds.cancelButton, "method 'onCancelButtonClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
    view3 = Utils.findRequiredView(source, ViewIds.endDateButton, "method 'onEndDatePickerClicked'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDatePickerClicked();
      }
    });
    view4 = Utils.findRequiredView(source, ViewIds.editTeamButton, "method 'onEditTeamButtonClicked'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTeamButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengesEditFragment target = this.target;
    // A second call fails here instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEditText = null;
    target.mDescriptionEditText = null;
    target.mEndDateTextView = null;
    target.mProgressBar = null;
    target.mRootView = null;
    target.mErrorTextView = null;
    target.mEditTeamHolder = null;

    // Removing the listeners stops the views from holding the fragment after unbind.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
