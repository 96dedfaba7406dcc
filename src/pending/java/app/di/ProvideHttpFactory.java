package app.di;

import app.di4.RetrofitServices;
import app.programs7.ProgramsDataSource;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the ProgramsDataSource built by the DataSourceModule companion from
 * RetrofitServices.
 */
public final class ProvideHttpFactory implements a_2 {
  private final a_2<RetrofitServices> retrofitClientProvider;

  public ProvideHttpFactory(a_2<RetrofitServices> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public ProgramsDataSource get() {
    // The RetrofitServices value is fetched from its provider on each call.
    return provide(retrofitClientProvider.get());
  }

  public static ProvideHttpFactory create(a_2<RetrofitServices> retrofitClientProvider) {
    return new ProvideHttpFactory(retrofitClientProvider);
  }

  /**
   * Static entry point shared with get(); it needs no module instance.
   */
  public static ProgramsDataSource provide(RetrofitServices retrofitClient) {
    return b_2.c(DataSourceModule.Companion.createProgramsDataSource(retrofitClient));
  }
}
