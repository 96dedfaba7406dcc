/*
 * Produces the api2 CountService by passing RetrofitServices to
 * RepositoryModule.provideMessagesDataSource; EncoderFactory consumes this CountService type.
 */
package app.di2;

import api2.CountService;
import app.di4.RetrofitServices;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClockFactory implements Provider<CountService> {
  private final RepositoryModule module;

  private final Provider<RetrofitServices> provider;

  public ClockFactory(RepositoryModule module, Provider<RetrofitServices> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public CountService get() {
    return provideClock(module, provider.get());
  }

  public static ClockFactory create(RepositoryModule module,
      Provider<RetrofitServices> provider) {
    return new ClockFactory(module, provider);
  }

  /**
   * Static path for use without a factory instance; a null from provideMessagesDataSource raises
   * NullPointerException through checkNotNullFromProvides.
   */
  public static CountService provideClock(RepositoryModule module,
      RetrofitServices retrofitServices) {
    return Preconditions.checkNotNullFromProvides(module.provideMessagesDataSource(retrofitServices));
  }
}
