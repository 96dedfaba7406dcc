/*
 * Contract for logging a named event with an optional Bundle and for setting a named user
 * property, each tagged with an origin string.
 */
package measurement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

public interface AppMeasurementBridge {

  @KeepForSdk
  void logEvent(@NonNull String origin, @NonNull String name, @Nullable Bundle bundle);

  @KeepForSdk
  void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value);
}
