/*
 * Names a track-overview navigation action after the string id stored under ACTION_NAME_ALIAS in
 * the tracking state. The parameter map stays fixed to the track overview page, with the
 * navigation items as the referring section.
 */
package app.analytics.events;

import app.resources.StringIds;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsParams;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import java.util.HashMap;
import java.util.Map;

public class ActivityAction extends AnalyticsParams {

   private final TrackingState state;

   public ActivityAction(TrackingState trackingState) {
      this.state = trackingState;
   }

   @Override
   public String getName() {

      String actionName="";
      // Needs a non-null state, because getName reads it without a check. The alias is read as an
      // int and compared with the StringIds constants one at a time.
      int aliasId=state.getParams().getInt("ACTION_NAME_ALIAS");

      if (aliasId == StringIds.CHANGE_ACTIVITY) {
         actionName = "Change Activity";
      } else if (aliasId == StringIds.ADD_ACTIVITY_MANUALLY) {
         actionName = "Add Activity Manually";
      } else if (aliasId == StringIds.ADD_SLEEP) {
         actionName = "Add Sleep";
      } else if (aliasId == StringIds.ADD_STEPS) {
         actionName = "Add Steps";
      } else if (aliasId == StringIds.ADD_BODY_VALUES) {
         actionName = "Add Body Values";
      } else if (aliasId  == StringIds.TRACKING_DEVICES_APPS) {
         actionName = "Tracking Devices/Apps";
      }

      // An alias that matches none of the six ids yields an empty name.
      return actionName;
   }

   @Override
   public Map<String, Object> getParams() {
      Map<String, Object> params = new HashMap<>();
      params.put("pd.content.pageName", "contoso:fitlane:track overview");
      params.put("pd.content.referringSection", "track overview navigation items");
      return params;
   }
}
