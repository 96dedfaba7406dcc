/*
 * Creates an app.programs7 ProgramsDataSource from RetrofitServices through
 * DataSourceModule.Companion.createProgramSessionsSource.
 */
package app.di;

import app.di4.RetrofitServices;
import app.programs7.ProgramsDataSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHttpFactory implements Provider {
  private final Provider<RetrofitServices> retrofitClientProvider;

  public ProvideHttpFactory(Provider<RetrofitServices> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public ProgramsDataSource get() {
    return provide(retrofitClientProvider.get());
  }

  public static ProvideHttpFactory create(Provider<RetrofitServices> retrofitClientProvider) {
    return new ProvideHttpFactory(retrofitClientProvider);
  }

  /**
   * The return type matches the input that ProvideAuthFactory takes. A null result throws
   * NullPointerException.
   */
  public static ProgramsDataSource provide(RetrofitServices retrofitClient) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.Companion.createProgramSessionsSource(retrofitClient));
  }
}
