/*
 * Callbacks for a tapped leaderboard user row, plus more and header taps.
 */
package app.cardlist;

import com.ralnoto.tracker.legacy.model.beans.ChallengeLeaderboardUser;

public interface UserClickListener extends ChallengeListener {

  void onUserClick(ChallengeLeaderboardUser leaderboardUser);

  void onMoreClick();

  void onHeaderClick();
}
