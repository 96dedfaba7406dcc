/*
 * Reports a fixed-named event whose only parameter is the EVENT_NAME entry from the tracking
 * state's bundle.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class CallForAppointmentEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public CallForAppointmentEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();

    // A null state gives an empty map; otherwise the key is added, with a null value if the bundle
    // lacks EVENT_NAME.
    if (trackingState != null) {
      Bundle bundle = trackingState.getParams();
      String clickLocation = bundle.getString("EVENT_NAME");
      paramsMap.put("pd.content.eventName", clickLocation);
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "call us for an appointment";
  }
}
