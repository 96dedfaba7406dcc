/*
 * Binds the teams fragment's progress bar, error text and join button to views found under a
 * source view, and nulls those fields again in unbind, which can run only once because a second
 * call throws.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SocialChallengeTeamsFragment_ViewBinding implements Unbinder {
  private SocialChallengeTeamsFragment target;

  @UiThread
  public SocialChallengeTeamsFragment_ViewBinding(SocialChallengeTeamsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, so the layout must hold all three views.
    target.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.errorTextView, "field 'mErrorTextView'", TextView.class);
    target.joinButton = Utils.findRequiredViewAsType(source, ViewIds.joinButton, "field 'joinButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengeTeamsFragment target = this.target;
    // Once target has been nulled, a repeat unbind throws instead of clearing the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mErrorTextView = null;
    target.joinButton = null;
  }
}
