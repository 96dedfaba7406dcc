/*
 * Finds the challenge details views under a source view, stores them in the fragment's fields and
 * wires six buttons to fragment click handlers, then undoes all of this in unbind. The constructor
 * must run on the UI thread after the layout exists. unbind may be called once. Each clickable
 * view is also kept in a private field here, so unbind can still detach its listener after the
 * fragment's own field has been nulled.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.resources.ViewIds;

public class SocialChallengesDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind, and a null value marks the bindings as cleared.
   */
  private SocialChallengesDetailsFragment target;

  /**
   * This field and the five below keep the clickable views so unbind can remove their listeners.
   * They are separate from the typed Button fields on the fragment.
   */
  private View joinButtonView;

  private View leaveButtonView;

  private View inviteButtonView;

  private View uploadButtonView;

  private View viewButtonView;

  private View disableNotisButtonView;

  @UiThread
  public SocialChallengesDetailsFragment_ViewBinding(final SocialChallengesDetailsFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast to Button for the fragment
    // field, kept in a private field, then given a listener.
    View view;
    target.mStartDateTextView = Utils.findRequiredViewAsType(source, ViewIds.startDateTextView, "field 'mStartDateTextView'", TextView.class);
    target.mEndDateTextView = Utils.findRequiredViewAsType(source, ViewIds.endDateTextView, "field 'mEndDateTextView'", TextView.class);
    target.mGoalTextView = Utils.findRequiredViewAsType(source, ViewIds.goalTextView, "field 'mGoalTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, ViewIds.typeTextView, "field 'mTypeTextView'", TextView.class);
    target.mTrackingTypeLabel = Utils.findRequiredViewAsType(source, ViewIds.trackingTypeLabel, "field 'mTrackingTypeLabel'", TextView.class);
    target.mTrackingTypeTextView = Utils.findRequiredViewAsType(source, ViewIds.trackingTypeTextView, "field 'mTrackingTypeTextView'", TextView.class);
    target.mCreatorTextView = Utils.findRequiredViewAsType(source, ViewIds.creatorTextView, "field 'mCreatorTextView'", TextView.class);
    target.mHeaderTextView = Utils.findRequiredViewAsType(source, ViewIds.headerTextView, "field 'mHeaderTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRootView = Utils.findRequiredView(source, ViewIds.rootView, "field 'mRootView'");
    // The description names both the field and the handler, so the failure message for a missing
    // view points at both.
    view = Utils.findRequiredView(source, ViewIds.joinButton, "field 'mJoinButton' and method 'onJoinButtonClicked'");
    target.mJoinButton = Utils.castView(view, ViewIds.joinButton, "field 'mJoinButton'", Button.class);
    joinButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls onJoinButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.leaveButton, "field 'mLeaveButton' and method 'onLeaveButtonClicked'");
    target.mLeaveButton = Utils.castView(view, ViewIds.leaveButton, "field 'mLeaveButton'", Button.class);
    leaveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.inviteButton, "field 'mInviteButton' and method 'onInviteButtonClicked'");
    target.mInviteButton = Utils.castView(view, ViewIds.inviteButton, "field 'mInviteButton'", Button.class);
    inviteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.uploadButton, "field 'uploadButton' and method 'onUploadClick'");
    target.uploadButton = Utils.castView(view, ViewIds.uploadButton, "field 'uploadButton'", Button.class);
    uploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.viewButton, "field 'viewButton' and method 'onViewClick'");
    target.viewButton = Utils.castView(view, ViewIds.viewButton, "field 'viewButton'", Button.class);
    viewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.disableNotificationsButton, "field 'disableNotisButton' and method 'onDisableNotificationsClick'");
    target.disableNotisButton = Utils.castView(view, ViewIds.disableNotificationsButton, "field 'disableNotisButton'", Button.class);
    disableNotisButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableNotificationsClick();
      }
    });
    // From here on the fields have no handlers and only need to exist in the layout with the
    // expected type.
    target.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.errorTextView, "field 'mErrorTextView'", TextView.class);
    target.mNumberOfQuestionsTextView = Utils.findRequiredViewAsType(source, ViewIds.numberOfQuestionsTextView, "field 'mNumberOfQuestionsTextView'", TextView.class);
    target.mNumberOfQuestionsDetailsTextView = Utils.findRequiredViewAsType(source, ViewIds.numberOfQuestionsDetailsTextView, "field 'mNumberOfQuestionsDetailsTextView'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.yourTeamContainer = Utils.findRequiredView(source, ViewIds.yourTeamContainer, "field 'yourTeamContainer'");
    // The layout view must be a FenveriaTextView here, or the typed lookup fails.
    target.tvYourTeamDetails = Utils.findRequiredViewAsType(source, ViewIds.yourTeamDetailsTextView, "field 'tvYourTeamDetails'", FenveriaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengesDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later unbind throw instead of repeating the
    // clearing.
    this.target = null;

    // Clearing these fields stops the fragment from holding views of a hierarchy that is being
    // torn down.
    target.mStartDateTextView = null;
    target.mEndDateTextView = null;
    target.mGoalTextView = null;
    target.mTypeTextView = null;
    target.mTrackingTypeLabel = null;
    target.mTrackingTypeTextView = null;
    target.mCreatorTextView = null;
    target.mHeaderTextView = null;
    target.mProgressBar = null;
    target.mRootView = null;
    target.mJoinButton = null;
    target.mLeaveButton = null;
    target.mInviteButton = null;
    target.uploadButton = null;
    target.viewButton = null;
    target.disableNotisButton = null;
    target.mErrorTextView = null;
    target.mNumberOfQuestionsTextView = null;
    target.mNumberOfQuestionsDetailsTextView = null;
    target.yourTeamContainer = null;
    target.tvYourTeamDetails = null;

    // Listeners are removed through the kept views because each anonymous listener holds the
    // fragment. The fragment fields were already nulled above and cannot be used for this.
    joinButtonView.setOnClickListener(null);
    joinButtonView = null;
    leaveButtonView.setOnClickListener(null);
    leaveButtonView = null;
    inviteButtonView.setOnClickListener(null);
    inviteButtonView = null;
    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    viewButtonView.setOnClickListener(null);
    viewButtonView = null;
    disableNotisButtonView.setOnClickListener(null);
    disableNotisButtonView = null;
  }
}
