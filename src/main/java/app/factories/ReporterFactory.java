/*
 * Produces a GoalByKeyFetcher from a GoalRepository. get() resolves the repository through the
 * injected provider and delegates to the static provideReporter, which returns the module's result
 * after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.goals.repository.GoalRepository;
import goals.GoalByKeyFetcher;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class ReporterFactory implements Provider<GoalByKeyFetcher> {
  private final ProviderModule module;

  private final Provider<GoalRepository> loggerProvider;

  public ReporterFactory(ProviderModule module, Provider<GoalRepository> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public GoalByKeyFetcher get() {
    // Every get() repeats the repository lookup and the module call; this class keeps no result.
    return provideReporter(module, loggerProvider.get());
  }

  public static ReporterFactory create(ProviderModule module,
      Provider<GoalRepository> loggerProvider) {
    return new ReporterFactory(module, loggerProvider);
  }

  public static GoalByKeyFetcher provideReporter(ProviderModule instance, GoalRepository logger) {
    return ResultWrapper.checkNotNull(instance.provideReporter(logger));
  }
}
