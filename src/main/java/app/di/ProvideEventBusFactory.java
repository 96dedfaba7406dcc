/*
 * Combines a ProgramsDataSource and a CatalogService into a ProgramDetailsRepository via
 * DataSourceModule.Companion.createProgramsRepository. get() resolves the data source before the
 * remote service, because Java evaluates arguments left to right, then null-checks the result.
 */
package app.di;

import api2.CatalogService;
import app.partner2.ProgramDetailsRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import programs3.ProgramsDataSource;

public final class ProvideEventBusFactory implements Provider {
  /**
   * This is the programs3 ProgramsDataSource, not the app.programs7 type that ProvideHttpFactory
   * returns.
   */
  private final Provider<ProgramsDataSource> dataSourceProvider;

  private final Provider<CatalogService> remoteDataSourceProvider;

  public ProvideEventBusFactory(Provider<ProgramsDataSource> dataSourceProvider,
      Provider<CatalogService> remoteDataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public ProgramDetailsRepository get() {
    return provide(dataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static ProvideEventBusFactory create(Provider<ProgramsDataSource> dataSourceProvider,
      Provider<CatalogService> remoteDataSourceProvider) {
    return new ProvideEventBusFactory(dataSourceProvider, remoteDataSourceProvider);
  }

  public static ProgramDetailsRepository provide(ProgramsDataSource dataSource,
      CatalogService remoteDataSource) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.Companion.createProgramsRepository(dataSource, remoteDataSource));
  }
}
