/*
 * Creates the data.streams StreamProvider from RetrofitServices via
 * RepositoryModule.provideBodyValuesDataSource; DecoderFactory takes this StreamProvider type as
 * its input.
 */
package app.di2;

import app.di4.RetrofitServices;
import data.streams.StreamProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkFactory implements Provider<StreamProvider> {
  private final RepositoryModule module;

  private final Provider<RetrofitServices> provider;

  public NetworkFactory(RepositoryModule module, Provider<RetrofitServices> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Upstream provider and module method both run again on every call; no value is kept.
   */
  @Override
  public StreamProvider get() {
    return provideNetwork(module, provider.get());
  }

  public static NetworkFactory create(RepositoryModule module,
      Provider<RetrofitServices> provider) {
    return new NetworkFactory(module, provider);
  }

  /**
   * A null from provideBodyValuesDataSource surfaces as NullPointerException from
   * checkNotNullFromProvides.
   */
  public static StreamProvider provideNetwork(RepositoryModule module,
      RetrofitServices retrofitServices) {
    return Preconditions.checkNotNullFromProvides(module.provideBodyValuesDataSource(retrofitServices));
  }
}
