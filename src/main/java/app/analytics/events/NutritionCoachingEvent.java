/*
 * Reports the nutrition coaching settings page view by a fixed name, with three fixed section
 * parameters shared with the activities and wellbeing coaching events.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class NutritionCoachingEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public NutritionCoachingEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    // The state's contents are ignored; it only gates the values, so a null state gives an empty
    // map.
    if (trackingState != null) {
      paramsMap.put("pd.content.sectionL1", "coach overview");
      paramsMap.put("pd.content.sectionL2", "coach filters and settings");
      paramsMap.put("pd.content.referringSection", "filter messages");
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:coach overview:coach settings:nutrition coaching";
  }
}
