/*
 * Reports the start of a device or app connection from the device view page, with the device name
 * taken from the tracking state.
 */
package app.analytics.events;

import android.os.Bundle;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class InitializeDeviceConnectionEvent extends AnalyticsParams {
  private final TrackingState trackingState;

  public InitializeDeviceConnectionEvent(TrackingState trackingState) {
    this.trackingState = trackingState;
  }

  @Override
  public Map<String, Object> getParams() {
    Map<String, Object> paramsMap = new HashMap<>();
    if (trackingState != null) {
      paramsMap.put("pd.content.pageName", "contoso:fabrikam:settings:tracking devices and apps:view device");
      Bundle bundle = trackingState.getParams();
      // Bundle.get returns the stored object as is, so deviceName keeps whatever type the caller
      // put in, or is null if absent.
      paramsMap.put("pd.content.deviceName", bundle.get("deviceName"));
    }
    return paramsMap;
  }

  @Override
  public String getName() {
    return "initialize device or app connection";
  }
}
