/*
 * Derives a SubscoreSource from the CountService that ClockFactory's type supplies, using
 * RepositoryModule.provideMessageRepository; ResultMapperFactory consumes the resulting type.
 */
package app.di2;

import api2.CountService;
import app.subscore.SubscoreSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EncoderFactory implements Provider<SubscoreSource> {
  private final RepositoryModule module;

  private final Provider<CountService> provider;

  public EncoderFactory(RepositoryModule module, Provider<CountService> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SubscoreSource get() {
    return provideEncoder(module, provider.get());
  }

  public static EncoderFactory create(RepositoryModule module,
      Provider<CountService> provider) {
    return new EncoderFactory(module, provider);
  }

  /**
   * Static route around the Provider; a null module result becomes a NullPointerException in
   * checkNotNullFromProvides.
   */
  public static SubscoreSource provideEncoder(RepositoryModule module,
      CountService countService) {
    return Preconditions.checkNotNullFromProvides(module.provideMessageRepository(countService));
  }
}
