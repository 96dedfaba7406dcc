/*
 * Builds an IntentResolver by passing an Intent, an ObjectFetcher, an ObjectDetailsFetcher and a
 * Class<?> to AppModule.createDeeplinkingResolver. get() resolves all four Providers left to right
 * on each call. An exception in an earlier provider stops the later ones and the module method
 * from running. The result is null-checked.
 */
package app.di;

import android.content.Intent;
import api2.ObjectDetailsFetcher;
import api2.ObjectFetcher;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.resources.IntentResolver;

public final class ProvideSectionFactory implements Provider {
  private final AppModule component;

  private final Provider<Intent> intentProvider;

  private final Provider<ObjectFetcher> viewModelProvider;

  private final Provider<ObjectDetailsFetcher> presenterProvider;

  /**
   * Typed only as Class<?>, so any Class binding fits; ProvideClassFactory and
   * ProvideTypeClassFactory both produce this type.
   */
  private final Provider<Class<?>> classProvider;

  public ProvideSectionFactory(AppModule component, Provider<Intent> intentProvider,
      Provider<ObjectFetcher> viewModelProvider,
      Provider<ObjectDetailsFetcher> presenterProvider, Provider<Class<?>> classProvider) {
    this.component = component;
    this.intentProvider = intentProvider;
    this.viewModelProvider = viewModelProvider;
    this.presenterProvider = presenterProvider;
    this.classProvider = classProvider;
  }

  @Override
  public IntentResolver get() {
    return provide(component, intentProvider.get(), viewModelProvider.get(), presenterProvider.get(), classProvider.get());
  }

  public static ProvideSectionFactory create(AppModule component,
      Provider<Intent> intentProvider, Provider<ObjectFetcher> viewModelProvider,
      Provider<ObjectDetailsFetcher> presenterProvider, Provider<Class<?>> classProvider) {
    return new ProvideSectionFactory(component, intentProvider, viewModelProvider, presenterProvider, classProvider);
  }

  /**
   * Parameter names differ from the field names (viewModel holds the ObjectFetcher, presenter
   * holds the ObjectDetailsFetcher); the distinct types decide what goes where. A null result
   * throws NullPointerException.
   */
  public static IntentResolver provide(AppModule component, Intent intent,
      ObjectFetcher viewModel, ObjectDetailsFetcher presenter, Class<?> activityClass) {
    return Preconditions.checkNotNullFromProvides(component.createDeeplinkingResolver(intent, viewModel, presenter, activityClass));
  }
}
