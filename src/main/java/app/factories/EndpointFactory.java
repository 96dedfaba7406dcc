/*
 * Supplies a GoalsApi, the input type taken by the Client, Metrics, Policy, Session and Transport
 * factories. get() resolves RetrofitServices from the injected provider and delegates to the
 * static provideEndpoint, which passes the module's result through ResultWrapper.checkNotNull.
 */
package app.factories;

import app.di4.RetrofitServices;
import goals.api.GoalsApi;
import di.internal.ResultWrapper;
import javax.inject.Provider;

public final class EndpointFactory implements Provider<GoalsApi> {
  private final ProviderModule module;

  private final Provider<RetrofitServices> hostProvider;

  public EndpointFactory(ProviderModule module, Provider<RetrofitServices> hostProvider) {
    this.module = module;
    this.hostProvider = hostProvider;
  }

  @Override
  public GoalsApi get() {
    // Nothing is cached here, so each get() asks the module for a GoalsApi again.
    return provideEndpoint(module, hostProvider.get());
  }

  public static EndpointFactory create(ProviderModule module,
      Provider<RetrofitServices> hostProvider) {
    return new EndpointFactory(module, hostProvider);
  }

  public static GoalsApi provideEndpoint(ProviderModule instance, RetrofitServices host) {
    return ResultWrapper.checkNotNull(instance.provideEndpoint(host));
  }
}
