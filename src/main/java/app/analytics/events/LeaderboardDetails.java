/*
 * Reports opening the leaderboard details for a challenge. Every parameter, including the
 * challenge name read under the leaderboard fragment's key, is set only when a tracking state
 * exists.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardFragment;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardDetails extends AnalyticsParams {
    private final TrackingState state;

    public LeaderboardDetails(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // With a null state the map is empty, so even the section levels are missing, while the
        // name still carries the full page path.
        if (state != null) {
            params.put("pd.content.sectionL1", "social overview");
            params.put("pd.content.sectionL2", "challenges");
            params.put("pd.content.sectionL3", "veiw challenge");
            params.put("pd.content.referringSection", "challenge leaderboard");
            params.put("pd.content.challengeName", state.getParams().getString(SocialChallengeLeaderboardFragment.trackingStateKey));
        }
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:social overview:challenges:view challenge:leaderboard details";
    }
}
