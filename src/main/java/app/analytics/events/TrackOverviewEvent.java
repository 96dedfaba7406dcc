/*
 * Reports the track overview page view by a fixed name; getParams returns null rather than a map.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.Map;

public class TrackOverviewEvent extends AnalyticsParams {

  public TrackOverviewEvent() {
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:track overview";
  }

  @Override
  public Map<String, Object> getParams() {
    return null;
  }
}
