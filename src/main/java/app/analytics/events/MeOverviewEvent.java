/*
 * Reports the me overview page view; only the referring section varies, and it is derived from
 * where the user came from.
 */
package app.analytics.events;

import com.ralnoto.tracker.legacy.activities.LoginActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class MeOverviewEvent extends AnalyticsParams {
  private TrackingState trackingState;

  public MeOverviewEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {

    Map<String, Object> paramsMap = new HashMap<>();

    String referringSection;
    // There are three cases: no state or no referrer gives "landing after launch", a referrer
    // equal to LoginActivity's canonical name gives "landing after login", and any other referrer
    // gives "feature selection nav".
    if (trackingState != null && trackingState.getRefer() != null) {
      referringSection = trackingState.getRefer().equals(LoginActivity.class.getCanonicalName()) ?
          "landing after login" :
          "feature selection nav";
    } else {
      referringSection = "landing after launch";
    }
    paramsMap.put("pd.content.referringSection", referringSection);

    return paramsMap;
  }

  @Override
  public String getName() {
    return "contoso:fabrikam:me overview";
  }
}
