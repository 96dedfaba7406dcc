/*
 * Builds a FilterAvailableGoalsUseCase on demand. get() pulls a SportsDataSource from the injected
 * provider and hands it, with the module, to the static provideCache, which returns the module's
 * result after passing it through ResultWrapper.checkNotNull.
 */
package app.factories;

import app.api.SportsDataSource;
import di.internal.ResultWrapper;
import javax.inject.Provider;
import app.goals7.FilterAvailableGoalsUseCase;

public final class CacheFactory implements Provider<FilterAvailableGoalsUseCase> {
  private final ProviderModule module;

  private final Provider<SportsDataSource> storageProvider;

  public CacheFactory(ProviderModule module, Provider<SportsDataSource> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public FilterAvailableGoalsUseCase get() {
    // Nothing is cached here, so every get() fetches the dependency again and asks the module
    // again.
    return provideCache(module, storageProvider.get());
  }

  public static CacheFactory create(ProviderModule module,
      Provider<SportsDataSource> storageProvider) {
    return new CacheFactory(module, storageProvider);
  }

  public static FilterAvailableGoalsUseCase provideCache(ProviderModule instance, SportsDataSource storage) {
    return ResultWrapper.checkNotNull(instance.provideCache(storage));
  }
}
