/*
 * Reports the login page view by a fixed name, with the immutable empty map from
 * Collections.emptyMap as its parameters.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;

import java.util.Collections;
import java.util.Map;

public class LoginPageEvent extends AnalyticsParams {
  @Override
  public Map<String, Object> getParams() {
    return Collections.emptyMap();
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:login page";
  }
}
