/*
 * Looks up the five views a leaderboard user row needs in the inflated row and stores them in the
 * row holder's fields, then clears those fields again on unbind. ButterKnife.bind in the holder's
 * constructor creates this binder. findRequiredViewAsType requires each id to resolve to a view of
 * the given type, and it uses the quoted field name when reporting a failure.
 */
package com.ralnoto.tracker.legacy.adapters.social_challenges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tracker.R;

/**
 * Bindings for {@link SocialChallengeLeaderboardAdapter.ViewHolder}
 */
public class SocialChallengeLeaderboardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SocialChallengeLeaderboardAdapter.ViewHolder target;

  @UiThread
  public SocialChallengeLeaderboardAdapter$ViewHolder_ViewBinding(
      SocialChallengeLeaderboardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source,
        R.id.tvUserName, "field 'nameTextView'", TextView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source,
        R.id.tvRankNumber, "field 'rankTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source,
        R.id.tvAmount, "field 'valueTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source,
        R.id.ivAvatar, "field 'avatarImageView'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.llRootView, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialChallengeLeaderboardAdapter.ViewHolder target = this.target;
    // A second unbind fails fast: the first call nulls target, so a repeat call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.rankTextView = null;
    target.valueTextView = null;
    target.avatarImageView = null;
    target.rootView = null;
  }
}
