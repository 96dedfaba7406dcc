/*
 * Connects the fragment's progress bar and error text fields to views found under a layout root,
 * and clears them again on unbind. Each lookup requires the id to be present with the expected
 * view type.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SocialChallengeEditTeamsFragment_ViewBinding implements Unbinder {
  private SocialChallengeEditTeamsFragment fragment;

  @UiThread
  public SocialChallengeEditTeamsFragment_ViewBinding(SocialChallengeEditTeamsFragment fragment,
      View source) {
    this.fragment = fragment;

    fragment.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    fragment.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.error_text, "field 'mErrorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengeEditTeamsFragment fragment = this.fragment;
    // A second unbind throws because the fragment reference was already cleared. Clearing it first
    // makes each binding usable only once.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mProgressBar = null;
    fragment.mErrorTextView = null;
  }
}
