package app.factories;

import app.api.GoalsDataSource;
import di.internal.ResultWrapper;
import data.Router;

/**
 * Has only the static method, with no Provider wrapper, so callers must pass a resolved data
 * source themselves.
 */
public final class RouterFactory {
  public static Router provideRouter(ProviderModule instance, GoalsDataSource sessions) {
    return ResultWrapper.checkNotNull(instance.provideRouter(sessions));
  }
}
