/*
 * Reports sharing an activity: the name carries the share channel from the tracking state, and the
 * parameters carry a fixed page name and the activity name.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ShareActivityEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public ShareActivityEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public String getName() {
    String trackingEdtra = null;
    if (trackingState != null) {
      Bundle bundle = trackingState.getParams();
      trackingEdtra = bundle.getString("shareType");
    }

    // A missing state or shareType leaves the bare "share activity via:"; a shareType of "email"
    // would give "share activity via:email".
    return trackingEdtra != null ? "share activity via:" + trackingEdtra : "share activity via:";
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    String pageName = "contoso:fabrikam:track overview:view activity";
    paramsMap.put("pd.content.pageName", pageName);
    // The page name is set even without a state; activityName is added only when a state exists,
    // and it is null if the bundle lacks that key.
    if (trackingState != null) {
      Bundle bundle = trackingState.getParams();
      String extraStr = bundle.getString("activityName");
      paramsMap.put("pd.content.activityName", extraStr);
    }
    return paramsMap;
  }
}
