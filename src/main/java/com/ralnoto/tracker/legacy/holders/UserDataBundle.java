/*
 * Pairs a user's profile result with their moves result, plus a flag that marks the bundle as
 * partial.
 */
package com.ralnoto.tracker.legacy.holders;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;

public class UserDataBundle {

  private UserMovesResult moves;
  /**
   * Marked nullable, unlike the moves result.
   */
  private @Nullable UserProfilesResult profile;
  private boolean partial;

  public UserDataBundle(UserProfilesResult profile, UserMovesResult moves) {
    this.profile = profile;
    this.moves = moves;
  }

  public UserMovesResult getMoves() {
    return moves;
  }

  public @Nullable UserProfilesResult getProfile() {
    return profile;
  }

  public UserDataBundle(UserProfilesResult profile, UserMovesResult moves, boolean partial) {
    this(profile, moves);
    // The two-argument constructor leaves partial false; this one chains to it and then sets the
    // flag.
    this.partial = partial;
  }

  public boolean isPartial() {
    return partial;
  }
}
