/*
 * Reports the privacy settings page view with a fixed first-level section and referring section,
 * and no second-level section.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingsEvent extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("pd.content.sectionL1", "settings");
    paramsMap.put("pd.content.referringSection", "platform settings");
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:settings:privacy settings";
  }
}
