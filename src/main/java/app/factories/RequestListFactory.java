/*
 * Supplies a List of usecase.Provider objects yielding DomainModelCollection, built from a
 * GoalsDataSource and a SportsDataSource. get() resolves both and passes them, with the module, to
 * the static provideRequests, which returns the module's list after ResultWrapper.checkNotNull.
 */
package app.factories;

import app.api.GoalsDataSource;
import app.api.SportsDataSource;
import domain.DomainModelCollection;
import java.util.List;
import di.internal.ResultWrapper;
import javax.inject.Provider;

/**
 * The element type is written out in full as usecase.Provider because javax.inject.Provider is
 * imported under the same simple name.
 */
public final class RequestListFactory implements Provider<List<usecase.Provider<DomainModelCollection>>> {
  private final ProviderModule module;

  private final Provider<GoalsDataSource> configProvider;

  private final Provider<SportsDataSource> authProvider;

  public RequestListFactory(ProviderModule module, Provider<GoalsDataSource> configProvider,
      Provider<SportsDataSource> authProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.authProvider = authProvider;
  }

  @Override
  public List<usecase.Provider<DomainModelCollection>> get() {
    // GoalsDataSource is resolved first, then SportsDataSource.
    return provideRequests(module, configProvider.get(), authProvider.get());
  }

  public static RequestListFactory create(ProviderModule module,
      Provider<GoalsDataSource> configProvider, Provider<SportsDataSource> authProvider) {
    return new RequestListFactory(module, configProvider, authProvider);
  }

  public static List<usecase.Provider<DomainModelCollection>> provideRequests(ProviderModule instance,
      GoalsDataSource config, SportsDataSource auth) {
    return ResultWrapper.checkNotNull(instance.provideRequests(config, auth));
  }
}
