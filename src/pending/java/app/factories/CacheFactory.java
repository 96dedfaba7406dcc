package app.factories;

import app.api.SportsDataSource;
import di.internal.ResultWrapper;
import javax.inject.Provider;
import data.Cache;

/**
 * Supplies a Cache built over a SportsDataSource, resolved from its provider on each get.
 */
public final class CacheFactory implements Provider<Cache> {
  private final ProviderModule module;

  private final Provider<SportsDataSource> storageProvider;

  public CacheFactory(ProviderModule module, Provider<SportsDataSource> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public Cache get() {
    return provideCache(module, storageProvider.get());
  }

  public static CacheFactory create(ProviderModule module,
      Provider<SportsDataSource> storageProvider) {
    return new CacheFactory(module, storageProvider);
  }

  /**
   * A null Cache from the module causes the check to fail here.
   */
  public static Cache provideCache(ProviderModule instance, SportsDataSource storage) {
    return ResultWrapper.checkNotNull(instance.provideCache(storage));
  }
}
