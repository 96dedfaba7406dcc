/*
 * Reports the my department page view under company information settings, with three fixed
 * parameters and nothing read from tracking state.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class MyDepartmentEvent extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("pd.content.sectionL1", "settings");
    paramsMap.put("pd.content.sectionL2", "company information");
    paramsMap.put("pd.content.referringSection", "platform settings");
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:settings:company information:my department";
  }
}
