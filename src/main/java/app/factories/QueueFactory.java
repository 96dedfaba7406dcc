/*
 * Produces a JoinGoalUseCase from a GoalRepository. get() resolves the repository through the
 * injected provider and delegates to the static provideQueue, which returns the module's result
 * after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.goals.repository.GoalRepository;
import goals.JoinGoalUseCase;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class QueueFactory implements Provider<JoinGoalUseCase> {
  private final ProviderModule module;

  private final Provider<GoalRepository> loggerProvider;

  public QueueFactory(ProviderModule module, Provider<GoalRepository> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public JoinGoalUseCase get() {
    return provideQueue(module, loggerProvider.get());
  }

  public static QueueFactory create(ProviderModule module,
      Provider<GoalRepository> loggerProvider) {
    return new QueueFactory(module, loggerProvider);
  }

  /**
   * Static, so the module method can be reached with a ready GoalRepository without building a
   * factory.
   */
  public static JoinGoalUseCase provideQueue(ProviderModule instance, GoalRepository logger) {
    return ResultWrapper.checkNotNull(instance.provideQueue(logger));
  }
}
