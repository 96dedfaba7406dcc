/*
 * Produces a GoalCompletionMessage from a MessagesRepository. get() resolves the repository
 * through the injected provider and delegates to the static provideClock, which passes the
 * module's result through ResultWrapper.checkNotNull.
 */
package app.factories;

import app.messages.MessagesRepository;
import goals.GoalCompletionMessage;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class ClockFactory implements Provider<GoalCompletionMessage> {
  private final ProviderModule module;

  private final Provider<MessagesRepository> clockProvider;

  public ClockFactory(ProviderModule module, Provider<MessagesRepository> clockProvider) {
    this.module = module;
    this.clockProvider = clockProvider;
  }

  @Override
  public GoalCompletionMessage get() {
    return provideClock(module, clockProvider.get());
  }

  public static ClockFactory create(ProviderModule module,
      Provider<MessagesRepository> clockProvider) {
    return new ClockFactory(module, clockProvider);
  }

  /**
   * Static, so callers holding the module and repository directly can build the message without a
   * factory instance.
   */
  public static GoalCompletionMessage provideClock(ProviderModule instance,
      MessagesRepository clock) {
    return ResultWrapper.checkNotNull(instance.provideClock(clock));
  }
}
