package app.di;

import android.content.Context;
import android.view.View;
import jm.b_2;
import ln.a_2;
import theme.ThemeHelper;
import app.functions.l_2;

/**
 * Factory for the Context-to-View function that AppModule builds from a ThemeHelper.
 */
public final class ProvideViewFactoryFactory implements a_2 {
  private final AppModule component;

  private final a_2<ThemeHelper> presenterProvider;

  public ProvideViewFactoryFactory(AppModule component,
      a_2<ThemeHelper> presenterProvider) {
    this.component = component;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public l_2<Context, View> get() {
    // The theme provider is resolved on every call, so a different ThemeHelper reaching the
    // provider changes later results.
    return provide(component, presenterProvider.get());
  }

  public static ProvideViewFactoryFactory create(AppModule component,
      a_2<ThemeHelper> presenterProvider) {
    return new ProvideViewFactoryFactory(component, presenterProvider);
  }

  /**
   * Static entry point shared with get(). The returned function takes a Context and yields a View.
   */
  public static l_2<Context, View> provide(AppModule component,
      ThemeHelper appTheme) {
    return b_2.c(component.provideBrandViewFactory(appTheme));
  }
}
