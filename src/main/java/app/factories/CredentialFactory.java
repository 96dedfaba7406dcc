/*
 * Produces a CompletedGoalsPrefetch from a StateProvider. get() resolves the StateProvider from
 * the injected provider and delegates to the static provideCredential, which returns the module's
 * result after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.goals.completed.CompletedGoalsPrefetch;
import app.state2.StateProvider;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class CredentialFactory implements Provider<CompletedGoalsPrefetch> {
  private final ProviderModule module;

  private final Provider<StateProvider> tokenProvider;

  public CredentialFactory(ProviderModule module, Provider<StateProvider> tokenProvider) {
    this.module = module;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public CompletedGoalsPrefetch get() {
    // The dependency is resolved on every call, so whether repeated calls share one StateProvider
    // depends on the provider passed in.
    return provideCredential(module, tokenProvider.get());
  }

  public static CredentialFactory create(ProviderModule module,
      Provider<StateProvider> tokenProvider) {
    return new CredentialFactory(module, tokenProvider);
  }

  public static CompletedGoalsPrefetch provideCredential(ProviderModule instance,
      StateProvider token) {
    return ResultWrapper.checkNotNull(instance.provideCredential(token));
  }
}
