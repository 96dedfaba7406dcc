/*
 * Builds the analytics parameters for viewing a user from the social overview's friends section.
 * getParams reads the refer string from the tracking state and compares it with the canonical
 * class names of five screens to choose a readable referring section. Without a tracking state,
 * the map is empty.
 */
package app.analytics.events;

import app.adapters.FriendRequestAdapter;
import app.adapters.ParticipantsAdapter;
import app.adapters.ProfileAdapter;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.FriendDirectoryFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenge_details.SocialChallengeLeaderboardFragment;

import java.util.HashMap;
import java.util.Map;

public class FriendsViewTracking extends AnalyticsParams {

    private final TrackingState trackingState;

    public FriendsViewTracking(TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> parameters = new HashMap<>();
        if (trackingState != null) {
            parameters.put("pd.content.sectionL1", "social overview"); //social overview
            parameters.put("pd.content.sectionL2", "friends");

            // The refer value is matched against full class names, so it must hold a canonical
            // name such as that of ParticipantsAdapter, not a simple name.
            String refer = trackingState.getRefer();
            // Stays null when refer is null or matches none of the five classes below; calling
            // equals with a null argument just returns false.
            String referringSection = null;

            if (ParticipantsAdapter.class.getCanonicalName().equals(refer)) {
                referringSection = "group members";
            } else if (FriendRequestAdapter.class.getCanonicalName().equals(refer)) {
                referringSection = "pending friend requests";
            } else if (ProfileAdapter.class.getCanonicalName().equals(refer)) {
                referringSection = "my frend list";
            } else if (SocialChallengeLeaderboardFragment.class.getCanonicalName().equals(refer)) {
                referringSection = "Challenge leaderboard";
            } else if (FriendDirectoryFragment.class.getCanonicalName().equals(refer)) {
                referringSection = "user directory";
            }
            // Put even when null, which HashMap allows, so the key is always present whenever a
            // tracking state exists.
            parameters.put("pd.content.referringSection", referringSection);
        }
        return parameters;
    }

    @Override
    public String getName() {
        return "acmehealth:trackco:social overview:friends:view user";
    }
}
