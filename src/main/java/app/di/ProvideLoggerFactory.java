/*
 * Exposes AppModule.provideDataRepository as a DataRepository binding, with Dagger's null check on
 * the result.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import data.DataRepository;

public final class ProvideLoggerFactory implements Provider {
  private final AppModule component;

  public ProvideLoggerFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public DataRepository get() {
    return provide(component);
  }

  public static ProvideLoggerFactory create(AppModule component) {
    return new ProvideLoggerFactory(component);
  }

  /**
   * Each call asks the module again; this class keeps no copy of the repository.
   */
  public static DataRepository provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideDataRepository());
  }
}
