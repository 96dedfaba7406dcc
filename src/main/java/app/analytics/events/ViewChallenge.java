/*
 * Describes viewing a challenge from one of the challenge lists. When a tracking state is present,
 * it sets the social overview and challenges sections, a referring section derived from the
 * listing fragment, and the challenge name.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.social_challenges.BaseSocialChallengesFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenges.JoinedSocialChallengesFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenges.OpenSocialChallengesFragment;
import com.ralnoto.tracker.legacy.fragments.social_challenges.UpcomingSocialChallengesFragment;

import java.util.HashMap;
import java.util.Map;

public class ViewChallenge extends AnalyticsParams {

    private final TrackingState state;

    public ViewChallenge(TrackingState state) {
        this.state = state;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        if (state != null) {
            params.put("pd.content.sectionL1", "social overview");
            params.put("pd.content.sectionL2", "challenges");
            String referringClassName = state.getRefer();
            // Maps the referrer to a label: the upcoming fragment gives pending challenges, the
            // open one gives accepted challenges, and the joined one gives finished challenges.
            // Anything else, null included, leaves the label null, which HashMap stores as a null
            // value.
            String referringFragment = null;
            if (UpcomingSocialChallengesFragment.class.getCanonicalName().equals(referringClassName)) {
                referringFragment = "pending challenges";
            } else if (OpenSocialChallengesFragment.class.getCanonicalName().equals(referringClassName)) {
                referringFragment = "accepted challenges";
            } else if (JoinedSocialChallengesFragment.class.getCanonicalName().equals(referringClassName)) {
                referringFragment = "finished challenges";
            }
            params.put("pd.content.referringSection", referringFragment);
            // Reads the challenge name under the key constant declared on the base challenges
            // fragment.
            params.put("pd.content.challengeName", state.getParams().getString(BaseSocialChallengesFragment.challengeNameExtraKey));
        }
        return params;
    }

    @Override
    public String getName() {
        return "contoso:fitlane:social overview:challenges:view challenge";
    }
}
