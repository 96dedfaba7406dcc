package app.di;

import api2.CatalogService;
import app.partner2.ProgramDetailsRepository;
import jm.b_2;
import ln.a_2;
import programs3.ProgramsDataSource;

/**
 * Factory for the ProgramDetailsRepository that the DataSourceModule companion builds from a local
 * and a remote source. It holds no module instance.
 */
public final class ProvideEventBusFactory implements a_2 {
  private final a_2<ProgramsDataSource> dataSourceProvider;

  private final a_2<CatalogService> remoteDataSourceProvider;

  public ProvideEventBusFactory(a_2<ProgramsDataSource> dataSourceProvider,
      a_2<CatalogService> remoteDataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public ProgramDetailsRepository get() {
    // Both providers are resolved on every call, the data source first and then the remote source.
    return provide(dataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static ProvideEventBusFactory create(a_2<ProgramsDataSource> dataSourceProvider,
      a_2<CatalogService> remoteDataSourceProvider) {
    return new ProvideEventBusFactory(dataSourceProvider, remoteDataSourceProvider);
  }

  /**
   * Static entry point shared with get(). The order of arguments matches
   * createProgramDetailsRepository.
   */
  public static ProgramDetailsRepository provide(ProgramsDataSource dataSource,
      CatalogService remoteDataSource) {
    return b_2.c(DataSourceModule.Companion.createProgramDetailsRepository(dataSource, remoteDataSource));
  }
}
