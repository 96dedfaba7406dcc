/*
 * Looks up the four views of a team leaderboard row (name, rank, value and arrow), stores them in
 * the team row holder's fields, and clears them on unbind. ButterKnife.bind in that holder's
 * constructor creates this binder. findRequiredViewAsType reports the quoted field name when an id
 * is missing or has the wrong type.
 */
package com.ralnoto.tracker.legacy.adapters.social_challenges;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tracker.R;

/**
 * Bindings for {@link SocialChallengeLeaderboardTeamsAdapter.ViewHolder}
 */
public class SocialChallengeLeaderboardTeamsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SocialChallengeLeaderboardTeamsAdapter.ViewHolder target;

  @UiThread
  public SocialChallengeLeaderboardTeamsAdapter$ViewHolder_ViewBinding(
      SocialChallengeLeaderboardTeamsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source,
        R.id.tvUserName, "field 'nameTextView'", TextView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source,
        R.id.tvRankNumber, "field 'rankTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source,
        R.id.tvAmount, "field 'valueTextView'", TextView.class);
    target.arrowView = Utils.findRequiredView(source, R.id.ivArow, "field 'arrowView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengeLeaderboardTeamsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.rankTextView = null;
    target.valueTextView = null;
    target.arrowView = null;
  }
}
