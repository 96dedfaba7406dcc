/*
 * Reports the mind page view with a fixed first-level section and referring section; unlike its
 * sibling me-overview events, it sets no second-level section.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class MindEvent extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("pd.content.sectionL1", "me overview");
    paramsMap.put("pd.content.referringSection", "health score");

    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:me overview:mind";
  }
}
