/*
 * Callback for a tapped team row.
 */
package app.cardlist;

import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;

public interface TeamClickListener extends ChallengeListener {

  void onTeamClick(ChallengeTeam team);
}
