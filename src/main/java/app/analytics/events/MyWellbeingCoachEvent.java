/*
 * Reports the my wellbeing coach page view with fixed goal-section parameters, the same three
 * values the nutrition coach goal event uses.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class MyWellbeingCoachEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public MyWellbeingCoachEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    // The state's contents are not read; a null state only suppresses the three values, giving an
    // empty map.
    if (trackingState != null) {
      paramsMap.put("pd.content.sectionL1", "coach overview");
      paramsMap.put("pd.content.sectionL2", "goals");
      paramsMap.put("pd.content.referringSection", "add goals");
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:coach overview:my wellbeing coach";
  }
}
