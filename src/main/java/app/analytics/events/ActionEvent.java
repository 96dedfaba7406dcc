/*
 * Reports an action whose name and single parameter both come from the tracking state's params
 * bundle, so callers choose the label.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ActionEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public ActionEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public String getName() {
    // A null tracking state yields an empty name rather than null.
    if (trackingState == null)
      return "";

    return trackingState.getParams().getString("ACTION_NAME");
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();

    // Without a state the map stays empty; otherwise EVENT_NAME is copied, and the value is null
    // when the bundle lacks that key.
    if (trackingState != null) {
      Bundle bundle = trackingState.getParams();
      String clickLocation = bundle.getString("EVENT_NAME");
      paramsMap.put("pd.content.eventName", clickLocation);
    }
    return paramsMap;
  }
}
