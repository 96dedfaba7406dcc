package app.di;

import app.programs7.ProgramsDataSource;
import jm.b_2;
import ln.a_2;
import pelrolix.PelroLixRepository;

/**
 * Factory for the PelroLixRepository built by the DataSourceModule companion from a
 * ProgramsDataSource.
 */
public final class ProvideAuthFactory implements a_2 {
  private final a_2<ProgramsDataSource> dataSourceProvider;

  public ProvideAuthFactory(a_2<ProgramsDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PelroLixRepository get() {
    // The data source is fetched from its provider on each call, never held here.
    return provide(dataSourceProvider.get());
  }

  public static ProvideAuthFactory create(a_2<ProgramsDataSource> dataSourceProvider) {
    return new ProvideAuthFactory(dataSourceProvider);
  }

  /**
   * Static entry point shared with get(); it needs no module instance.
   */
  public static PelroLixRepository provide(ProgramsDataSource dataSource) {
    return b_2.c(DataSourceModule.Companion.createPelroLixRepository(dataSource));
  }
}
