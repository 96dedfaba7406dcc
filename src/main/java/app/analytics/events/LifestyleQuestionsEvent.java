/*
 * Reports the lifestyle questions page view with fixed section values; its parameters equal those
 * of the nutrition page event, and only the name differs.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class LifestyleQuestionsEvent extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("pd.content.sectionL1", "me overview");
    paramsMap.put("pd.content.sectionL2", "lifestyle");
    paramsMap.put("pd.content.referringSection", "lifestyle score components");
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:me overview:lifestyle:lifestyle questions";
  }
}
