/*
 * Returns the DeviceConnection from AppModule.provideSettingsRepository and fails with
 * NullPointerException when that method returns null.
 */
package app.di;

import app.connection.DeviceConnection;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLocaleFactory implements Provider {
  private final AppModule component;

  public ProvideLocaleFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public DeviceConnection get() {
    return provide(component);
  }

  public static ProvideLocaleFactory create(AppModule component) {
    return new ProvideLocaleFactory(component);
  }

  /**
   * Needs no other bindings; the held module is its only input.
   */
  public static DeviceConnection provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideSettingsRepository());
  }
}
