/*
 * Assembles an ActivityNavigator by passing a ThemeHelper, Preferences and two Class<?> values to
 * FeatureServiceModule.createNavigationResolver. On each call, get() resolves its four providers
 * in field order before the module method sees any of them, then null-checks the result.
 */
package app.di;

import com.ralnoto.tracker.legacy.utils.Preferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import theme.ThemeHelper;
import app.resources.ActivityNavigator;

public final class ProvideRepositoryFactory implements Provider {
  private final FeatureServiceModule module;

  private final Provider<ThemeHelper> settingsProvider;

  private final Provider<Preferences> prefsProvider;

  /**
   * Both class providers share the type Provider<Class<?>>. Swapping them in the constructor or in
   * create() still compiles, but it changes which class the resolver receives.
   */
  private final Provider<Class<?>> firstClassProvider;

  private final Provider<Class<?>> secondClassProvider;

  public ProvideRepositoryFactory(FeatureServiceModule module,
      Provider<ThemeHelper> settingsProvider,
      Provider<Preferences> prefsProvider,
      Provider<Class<?>> firstClassProvider,
      Provider<Class<?>> secondClassProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.prefsProvider = prefsProvider;
    this.firstClassProvider = firstClassProvider;
    this.secondClassProvider = secondClassProvider;
  }

  @Override
  public ActivityNavigator get() {
    return provide(module, settingsProvider.get(), prefsProvider.get(), firstClassProvider.get(), secondClassProvider.get());
  }

  public static ProvideRepositoryFactory create(FeatureServiceModule module,
      Provider<ThemeHelper> settingsProvider,
      Provider<Preferences> prefsProvider,
      Provider<Class<?>> firstClassProvider,
      Provider<Class<?>> secondClassProvider) {
    return new ProvideRepositoryFactory(module, settingsProvider, prefsProvider, firstClassProvider, secondClassProvider);
  }

  /**
   * Argument order is fixed by createNavigationResolver: settings, prefs, firstClass, then
   * secondClass. A null return throws NullPointerException.
   */
  public static ActivityNavigator provide(FeatureServiceModule module, ThemeHelper settings,
      Preferences prefs, Class<?> firstClass, Class<?> secondClass) {
    return Preconditions.checkNotNullFromProvides(module.createNavigationResolver(settings, prefs, firstClass, secondClass));
  }
}
