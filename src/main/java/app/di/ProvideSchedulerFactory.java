/*
 * Returns the app.dialog2.BaseDialogFragment from AppModule.provideWheelRepository and turns a
 * null return into NullPointerException.
 */
package app.di;

import app.dialog2.BaseDialogFragment;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSchedulerFactory implements Provider {
  private final AppModule component;

  public ProvideSchedulerFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public BaseDialogFragment get() {
    return provide(component);
  }

  public static ProvideSchedulerFactory create(AppModule component) {
    return new ProvideSchedulerFactory(component);
  }

  /**
   * Not the same type as the dialogs.BaseDialogFragment from ProvideImageLoaderFactory, so check
   * imports when editing.
   */
  public static BaseDialogFragment provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideWheelRepository());
  }
}
