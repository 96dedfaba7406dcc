package app.di2;

import domain.DomainModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a usecase.Provider of DomainModel, a second provider type apart from Provider, built from
 * ServiceModule with no inputs.
 */
public final class ReportFactory implements Provider<usecase.Provider<DomainModel>> {
  private final ServiceModule module;

  public ReportFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public usecase.Provider<DomainModel> get() {
    return provideReport(module);
  }

  public static ReportFactory create(ServiceModule module) {
    return new ReportFactory(module);
  }

  public static usecase.Provider<DomainModel> provideReport(ServiceModule module) {
    // provideItemLoader takes no arguments; a null result fails here.
    return Preconditions.checkNotNullFromProvides(module.provideItemLoader());
  }
}
