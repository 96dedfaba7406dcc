/*
 * Supplies the UiModelMapper that AboutModule.createAboutMapper returns and turns a null return
 * into NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.UiModelMapper;

public final class ProvideMetricsFactory implements Provider {
  private final AboutModule module;

  public ProvideMetricsFactory(AboutModule module) {
    this.module = module;
  }

  @Override
  public UiModelMapper get() {
    return provide(module);
  }

  public static ProvideMetricsFactory create(AboutModule module) {
    return new ProvideMetricsFactory(module);
  }

  /**
   * Needs only the module; no provider is consulted.
   */
  public static UiModelMapper provide(AboutModule module) {
    return Preconditions.checkNotNullFromProvides(module.createAboutMapper());
  }
}
