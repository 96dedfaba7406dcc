package app.ids;

import app.auth.token.AuthInterceptors;
import com.ralnoto.tracker.legacy.utils.Preferences;

/**
 * Static setters that write straight into fields of TrackerApplication. They do no checks, so a
 * null value is stored as given and each call replaces whatever the field held before.
 */
public final class FieldAssigner {

  /**
   * Stores val in okHttpComponentsProvider, whatever the method name suggests.
   */
  public static void setSource(TrackerApplication target, AuthInterceptors val) {
    target.okHttpComponentsProvider = val;
  }

  /**
   * Stores val in sharedPrefsManager, whatever the method name suggests.
   */
  public static void setTracker(TrackerApplication target, Preferences val) {
    target.sharedPrefsManager = val;
  }
}
