/*
 * Binds the discussion fragment's root, empty-state, explanation, progress and error views under a
 * source view, and nulls them in unbind. The fragment reaches this constructor through
 * ButterKnife.bind, and these fields are filled nowhere else in the fragment. The fragment's
 * handlers therefore depend on this binding having run first.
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

public class SocialChallengesDiscussionFragment_ViewBinding implements Unbinder {
  private SocialChallengesDiscussionFragment target;

  @UiThread
  public SocialChallengesDiscussionFragment_ViewBinding(SocialChallengesDiscussionFragment target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, ViewIds.rootView, "field 'rootView'");
    // The empty-comments field is filled from the no-discussion container id and kept as a plain
    // View.
    target.emptyCommentsView = Utils.findRequiredView(source, ViewIds.noDiscussionYetContainer, "field 'emptyCommentsView'");
    target.hideDiscussionExplanationText = Utils.findRequiredViewAsType(source, ViewIds.hideDiscussionExplanationText, "field 'hideDiscussionExplanationText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, ViewIds.progressBar, "field 'progressBar'", ProgressBar.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, ViewIds.errorTextView, "field 'errorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengesDiscussionFragment target = this.target;
    // A repeat unbind throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.emptyCommentsView = null;
    target.hideDiscussionExplanationText = null;
    target.progressBar = null;
    target.errorTextView = null;
  }
}
