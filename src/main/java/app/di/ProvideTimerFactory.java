/*
 * Supplies the ItemsAdapter from AboutModule.createAboutStorage and turns a null result into
 * NullPointerException.
 */
package app.di;

import app.items2.ItemsAdapter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTimerFactory implements Provider {
  private final AboutModule module;

  public ProvideTimerFactory(AboutModule module) {
    this.module = module;
  }

  @Override
  public ItemsAdapter get() {
    return provide(module);
  }

  public static ProvideTimerFactory create(AboutModule module) {
    return new ProvideTimerFactory(module);
  }

  /**
   * Uses only the held module; get() forwards to this static method.
   */
  public static ItemsAdapter provide(AboutModule module) {
    return Preconditions.checkNotNullFromProvides(module.createAboutStorage());
  }
}
