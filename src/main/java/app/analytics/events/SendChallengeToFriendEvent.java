/*
 * Reports sending a challenge to a friend with a fixed page name and referring section, adding the
 * challenge name only for one referrer.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class SendChallengeToFriendEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public SendChallengeToFriendEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();

    String sectionL1 = "social overview";
    final String sectionL2 = "challenges";

    final String referringSection = "challenge details";
    // The page name is assembled from the section pieces, giving the base prefix followed by
    // "social overview:challenges:view challenge".
    paramsMap.put("pd.content.pageName", "contoso:fabrikam:" + sectionL1 + ":" + sectionL2 + ":view " + "challenge");
    paramsMap.put("pd.content.referringSection", referringSection);

    if (trackingState != null) {
      String refer = trackingState.getRefer();
      Bundle bundle = trackingState.getParams();
      // Only a referrer equal to WorkoutDetailsActivity's canonical name adds challengeName; a
      // null state or any other referrer leaves just the two fixed entries.
      if (WorkoutDetailsActivity.class.getCanonicalName().equals(refer)) {
        String challengeName = bundle.getString("challengeName");
        paramsMap.put("pd.content.challengeName", challengeName);
      }
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "send challenge to a friend";
  }
}
