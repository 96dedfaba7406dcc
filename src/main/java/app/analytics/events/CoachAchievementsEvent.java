/*
 * Reports the achievements page view with two section values, adding a referring section only when
 * the user arrives from the upcoming achievements screen.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.achievements.UpcomingAchievementsActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class CoachAchievementsEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public CoachAchievementsEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    // These entries are added before the state check, so they appear even when the tracking state
    // is null.
    paramsMap.put("pd.content.sectionL1", "coach overview");
    paramsMap.put("pd.content.sectionL2", "achievements");
    if (trackingState != null) {
      String refer = trackingState.getRefer();
      // The referrer string is compared with the canonical class name; with no match, no
      // referring-section key is added.
      if (UpcomingAchievementsActivity.class.getCanonicalName().equals(refer))
        paramsMap.put("pd.content.referringSection", "upcoming achievements");
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:coach overview:achievements:my wellbeing";
  }
}
