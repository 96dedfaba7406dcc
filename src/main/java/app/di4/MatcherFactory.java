/*
 * Supplies a BlockedUsersUseCase built by CoreModule.provideBlockUserChecker from a
 * BlockUserRepository.
 */
package app.di4;

public final class MatcherFactory implements javax.inject.Provider<moderation.BlockedUsersUseCase> {
  private final CoreModule module;

  /**
   * StateFactory's unblock use case takes the same BlockUserRepository type. The two share one
   * instance only if the injected providers return the same one.
   */
  private final javax.inject.Provider<app.blockuser.BlockUserRepository> inputProvider;

  public MatcherFactory(CoreModule module,
      javax.inject.Provider<app.blockuser.BlockUserRepository> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static MatcherFactory create(CoreModule module,
      javax.inject.Provider<app.blockuser.BlockUserRepository> inputProvider) {
    return new MatcherFactory(module, inputProvider);
  }

  /**
   * Static builder; the module's result is wrapped by ResultWrapper.checkNotNull.
   */
  public static moderation.BlockedUsersUseCase provideMatcher(CoreModule instance,
      app.blockuser.BlockUserRepository inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideBlockUserChecker(inputProvider));
  }

  @Override
  public moderation.BlockedUsersUseCase get() {
    return provideMatcher(module, inputProvider.get());
  }
}
