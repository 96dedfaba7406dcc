/*
 * get() resolves a ProgramsDataSource through its Provider on every call and passes it to
 * createSessionsRepository. A null repository makes Dagger's check throw NullPointerException.
 */
package app.di;

import app.programs7.ProgramsDataSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import pelrolix.PelroLixRepository;

/**
 * Factory for the PelroLixRepository built by the DataSourceModule companion from a
 * ProgramsDataSource.
 */
public final class ProvideAuthFactory implements Provider {
  /**
   * This is the app.programs7 ProgramsDataSource, a different type from the programs3 one that
   * ProvideEventBusFactory takes.
   */
  private final Provider<ProgramsDataSource> dataSourceProvider;

  public ProvideAuthFactory(Provider<ProgramsDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PelroLixRepository get() {
    return provide(dataSourceProvider.get());
  }

  public static ProvideAuthFactory create(Provider<ProgramsDataSource> dataSourceProvider) {
    return new ProvideAuthFactory(dataSourceProvider);
  }

  /**
   * Goes through the DataSourceModule.Companion object, so no module instance is stored or needed.
   */
  public static PelroLixRepository provide(ProgramsDataSource dataSource) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.Companion.createSessionsRepository(dataSource));
  }
}
