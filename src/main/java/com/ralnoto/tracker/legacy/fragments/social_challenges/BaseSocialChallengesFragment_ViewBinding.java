/*
 * Links the four view fields of BaseSocialChallengesFragment to views in an inflated layout by id,
 * and clears them again on unbind.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenges;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.resources.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseSocialChallengesFragment_ViewBinding implements Unbinder {
  private BaseSocialChallengesFragment target;

  @UiThread
  public BaseSocialChallengesFragment_ViewBinding(BaseSocialChallengesFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails at bind time, and the
    // quoted field name appears in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.error_text_view, "field 'mErrorTextView'", TextView.class);
    target.createChallengeButtonFrame = Utils.findRequiredView(source, ViewIds.create_challenge_button_frame, "field 'createChallengeButtonFrame'");
    target.createChallengeButton = Utils.findRequiredView(source, ViewIds.create_challenge_button, "field 'createChallengeButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSocialChallengesFragment target = this.target;
    // A binding can be cleared only once, and a second unbind throws IllegalStateException.
    // Clearing target first makes the rest of the clearing run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mErrorTextView = null;
    target.createChallengeButtonFrame = null;
    target.createChallengeButton = null;
  }
}
