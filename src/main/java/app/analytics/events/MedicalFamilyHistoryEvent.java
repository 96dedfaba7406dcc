/*
 * Reports the medical and family history page view under the body section, with two fixed
 * parameters and no tracking-state input.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class MedicalFamilyHistoryEvent extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("pd.content.sectionL1", "me overview");
    paramsMap.put("pd.content.sectionL2", "body");
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:me overview:body:medical and family history";
  }
}
