/*
 * Builds a VitalsRepository from a StreamProvider through
 * RepositoryModule.provideBodyValuesRepository; NetworkFactory makes the StreamProvider type from
 * RetrofitServices.
 */
package app.di2;

import data.streams.StreamProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.vitals.mapping.VitalsRepository;

public final class DecoderFactory implements Provider<VitalsRepository> {
  private final RepositoryModule module;

  private final Provider<StreamProvider> provider;

  public DecoderFactory(RepositoryModule module, Provider<StreamProvider> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Upstream provider and module method both run again on every call.
   */
  @Override
  public VitalsRepository get() {
    return provideDecoder(module, provider.get());
  }

  public static DecoderFactory create(RepositoryModule module,
      Provider<StreamProvider> provider) {
    return new DecoderFactory(module, provider);
  }

  /**
   * A null from provideBodyValuesRepository ends in NullPointerException from
   * checkNotNullFromProvides.
   */
  public static VitalsRepository provideDecoder(RepositoryModule module,
      StreamProvider streamProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideBodyValuesRepository(streamProvider));
  }
}
