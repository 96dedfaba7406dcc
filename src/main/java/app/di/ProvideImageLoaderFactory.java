/*
 * Returns the dialogs.BaseDialogFragment from AppModule.provideAnnouncements, null-checked by
 * Dagger.
 */
package app.di;

import dialogs.BaseDialogFragment;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideImageLoaderFactory implements Provider {
  private final AppModule component;

  public ProvideImageLoaderFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public BaseDialogFragment get() {
    return provide(component);
  }

  public static ProvideImageLoaderFactory create(AppModule component) {
    return new ProvideImageLoaderFactory(component);
  }

  /**
   * A different type from the app.dialog2.BaseDialogFragment that ProvideSchedulerFactory returns,
   * even though the simple names match.
   */
  public static BaseDialogFragment provide(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideAnnouncements());
  }
}
