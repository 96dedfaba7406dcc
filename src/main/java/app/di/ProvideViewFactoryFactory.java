/*
 * Provides a Kotlin Function1 that maps a Context to a View, built by
 * AppModule.provideBrandViewFactory from a ThemeHelper that get() resolves on each call.
 */
package app.di;

import android.content.Context;
import android.view.View;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import theme.ThemeHelper;
import kotlin.jvm.functions.Function1;

public final class ProvideViewFactoryFactory implements Provider {
  private final AppModule component;

  private final Provider<ThemeHelper> presenterProvider;

  public ProvideViewFactoryFactory(AppModule component,
      Provider<ThemeHelper> presenterProvider) {
    this.component = component;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Function1<Context, View> get() {
    return provide(component, presenterProvider.get());
  }

  public static ProvideViewFactoryFactory create(AppModule component,
      Provider<ThemeHelper> presenterProvider) {
    return new ProvideViewFactoryFactory(component, presenterProvider);
  }

  /**
   * Only the function reference is null-checked here; any View is made later, when the function is
   * invoked with a Context.
   */
  public static Function1<Context, View> provide(AppModule component,
      ThemeHelper appTheme) {
    return Preconditions.checkNotNullFromProvides(component.provideBrandViewFactory(appTheme));
  }
}
