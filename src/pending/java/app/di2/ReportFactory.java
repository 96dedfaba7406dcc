package app.di2;

import domain.DomainModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a cf.Provider of DomainModel, a second provider type apart from Provider, built from
 * ServiceModule with no inputs.
 */
public final class ReportFactory implements Provider<cf.Provider<DomainModel>> {
  private final ServiceModule module;

  public ReportFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public cf.Provider<DomainModel> get() {
    return provideReport(module);
  }

  public static ReportFactory create(ServiceModule module) {
    return new ReportFactory(module);
  }

  public static cf.Provider<DomainModel> provideReport(ServiceModule module) {
    // provideItemLoader takes no arguments; a null result fails here.
    return Preconditions.checkNotNullFromProvides(module.provideItemLoader());
  }
}
