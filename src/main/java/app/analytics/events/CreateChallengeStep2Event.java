/*
 * Reports the page view for step 2 of challenge creation; its two fixed section values match steps
 * 1, 3 and 4, and only the name differs.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

public class CreateChallengeStep2Event extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("pd.content.sectionL1", "social overview");
    paramsMap.put("pd.content.sectionL2", "challenges");
    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:social overview:challenges:create challenge step 2";
  }
}
