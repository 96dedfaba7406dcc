/*
 * Produces a CheckInGoalUseCase from a GoalRepository. get() resolves the repository through the
 * injected provider and delegates to the static provideLogger, which returns the module's result
 * after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.goals.repository.GoalRepository;
import goals.CheckInGoalUseCase;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class LoggerFactory implements Provider<CheckInGoalUseCase> {
  private final ProviderModule module;

  private final Provider<GoalRepository> loggerProvider;

  public LoggerFactory(ProviderModule module, Provider<GoalRepository> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CheckInGoalUseCase get() {
    return provideLogger(module, loggerProvider.get());
  }

  public static LoggerFactory create(ProviderModule module,
      Provider<GoalRepository> loggerProvider) {
    return new LoggerFactory(module, loggerProvider);
  }

  /**
   * Takes the same GoalRepository input as QueueFactory and ReporterFactory; the three differ only
   * in the module method they call.
   */
  public static CheckInGoalUseCase provideLogger(ProviderModule instance,
      GoalRepository logger) {
    return ResultWrapper.checkNotNull(instance.provideLogger(logger));
  }
}
