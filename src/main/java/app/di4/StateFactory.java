/*
 * Supplies an UnblockUserUseCase by passing a BlockUserRepository to
 * CoreModule.provideUnblockUserUseCase.
 */
package app.di4;

public final class StateFactory implements javax.inject.Provider<moderation.UnblockUserUseCase> {
  private final CoreModule module;

  private final javax.inject.Provider<app.blockuser.BlockUserRepository> inputProvider;

  public StateFactory(CoreModule module,
      javax.inject.Provider<app.blockuser.BlockUserRepository> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static StateFactory create(CoreModule module,
      javax.inject.Provider<app.blockuser.BlockUserRepository> inputProvider) {
    return new StateFactory(module, inputProvider);
  }

  /**
   * Static builder for a resolved BlockUserRepository; ResultWrapper.checkNotNull wraps the
   * module's result.
   */
  public static moderation.UnblockUserUseCase provideState(CoreModule instance,
      app.blockuser.BlockUserRepository inputProvider) {
    return di.internal.ResultWrapper.checkNotNull(instance.provideUnblockUserUseCase(inputProvider));
  }

  @Override
  public moderation.UnblockUserUseCase get() {
    // The repository is pulled on each get(), so MatcherFactory and this factory see the same
    // repository only when their providers return it.
    return provideState(module, inputProvider.get());
  }
}
