package app.di;

import android.content.Intent;
import api2.ObjectDetailsFetcher;
import api2.ObjectFetcher;
import jm.b_2;
import ln.a_2;
import app.resources.IntentResolver;

/**
 * Factory for the IntentResolver that AppModule builds from an Intent, two fetchers and an
 * activity class.
 */
public final class ProvideSectionFactory implements a_2 {
  private final AppModule component;

  private final a_2<Intent> intentProvider;

  private final a_2<ObjectFetcher> viewModelProvider;

  private final a_2<ObjectDetailsFetcher> presenterProvider;

  private final a_2<Class<?>> classProvider;

  public ProvideSectionFactory(AppModule component, a_2<Intent> intentProvider,
      a_2<ObjectFetcher> viewModelProvider,
      a_2<ObjectDetailsFetcher> presenterProvider, a_2<Class<?>> classProvider) {
    this.component = component;
    this.intentProvider = intentProvider;
    this.viewModelProvider = viewModelProvider;
    this.presenterProvider = presenterProvider;
    this.classProvider = classProvider;
  }

  @Override
  public IntentResolver get() {
    // All four providers are resolved on every call, so a changed Intent from intentProvider is
    // picked up on the next get().
    return provide(component, intentProvider.get(), viewModelProvider.get(), presenterProvider.get(), classProvider.get());
  }

  public static ProvideSectionFactory create(AppModule component,
      a_2<Intent> intentProvider, a_2<ObjectFetcher> viewModelProvider,
      a_2<ObjectDetailsFetcher> presenterProvider, a_2<Class<?>> classProvider) {
    return new ProvideSectionFactory(component, intentProvider, viewModelProvider, presenterProvider, classProvider);
  }

  /**
   * Static entry point shared with get(). The arguments go to createDeeplinkingResolver in the
   * same order, and activityClass comes last.
   */
  public static IntentResolver provide(AppModule component, Intent intent,
      ObjectFetcher viewModel, ObjectDetailsFetcher presenter, Class<?> activityClass) {
    return b_2.c(component.createDeeplinkingResolver(intent, viewModel, presenter, activityClass));
  }
}
