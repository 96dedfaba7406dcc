/*
 * Connects the team-details fragment to its layout. The constructor looks up four required views
 * by ID, checking their type where a specific class is needed, and stores them in the fragment's
 * fields. It then wires the create and cancel buttons to onDoneButtonClicked and
 * onCancelButtonClicked through debouncing click listeners. unbind reverses all of this and may
 * run only once.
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

import com.ralnoto.tracker.R;

public class SocialChallengeTeamDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value means the bindings are already
   * cleared.
   */
  private SocialChallengeTeamDetailsFragment target;

  private View doneButtonView;

  private View cancelButtonView;

  @UiThread
  public SocialChallengeTeamDetailsFragment_ViewBinding(
      final SocialChallengeTeamDetailsFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the view is missing, and the
    // typed lookup also checks the view's class.
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.challenge_create_team_field_team_name, "field 'mNameEditText'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'mErrorTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_button, "method 'onDoneButtonClicked'");
    doneButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelButtonClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengeTeamDetailsFragment target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEditText = null;
    target.mProgressBar = null;
    target.mRootView = null;
    target.mErrorTextView = null;

    // Removing the listeners stops the button views from calling back into the fragment.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
