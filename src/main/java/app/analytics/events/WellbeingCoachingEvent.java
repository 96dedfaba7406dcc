/*
 * Reports the wellbeing coaching settings page view by a fixed name, with three fixed section
 * parameters shared with the activities and nutrition coaching events.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class WellbeingCoachingEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public WellbeingCoachingEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    // The state is only checked for null, never read; without it the map stays empty.
    if (trackingState != null) {
      paramsMap.put("pd.content.sectionL1", "coach overview");
      paramsMap.put("pd.content.sectionL2", "coach filters and settings");
      paramsMap.put("pd.content.referringSection", "filter messages");
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:coach overview:coach settings:my wellbeing coaching";
  }
}
