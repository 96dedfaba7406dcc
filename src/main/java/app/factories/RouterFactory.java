/*
 * Holds only a static provideRouter, which returns the module's JoinedGoalsObservable for a
 * GoalsDataSource after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.api.GoalsDataSource;
import di.internal.ResultWrapper;
import app.goals7.JoinedGoalsObservable;

public final class RouterFactory {
  public static JoinedGoalsObservable provideRouter(ProviderModule instance, GoalsDataSource sessions) {
    return ResultWrapper.checkNotNull(instance.provideRouter(sessions));
  }
}
