/*
 * Reports the my profile page view by a fixed name alone; its parameter map is the immutable empty
 * map.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.Collections;
import java.util.Map;

public class MyProfileEvent extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    return Collections.emptyMap();
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:my profile";
  }
}
