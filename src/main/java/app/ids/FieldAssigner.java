/*
 * Static setters write an AuthInterceptors and a Preferences into the matching fields of a given
 * TrackerApplication. A null target throws NullPointerException.
 */
package app.ids;

import app.auth.token.AuthInterceptors;
import com.ralnoto.tracker.legacy.utils.Preferences;

public final class FieldAssigner {

  public static void setOkHttpComponentsProvider(TrackerApplication target, AuthInterceptors val) {
    target.okHttpComponentsProvider = val;
  }

  public static void setSharedPrefsManager(TrackerApplication target, Preferences val) {
    target.sharedPrefsManager = val;
  }
}
