package app.di;

import advice.AdviceRepository;
import android.content.Context;
import api.ServiceFactory;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the ServiceFactory built by SectionsModule from a Context and an AdviceRepository.
 */
public final class ProvideTrackerFactory implements a_2 {
  private final SectionsModule module;

  private final a_2<Context> contextProvider;

  private final a_2<AdviceRepository> sessionProvider;

  public ProvideTrackerFactory(SectionsModule module, a_2<Context> contextProvider,
      a_2<AdviceRepository> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ServiceFactory get() {
    // Both providers are resolved on every call, context first and then the repository.
    return provide(module, contextProvider.get(), sessionProvider.get());
  }

  public static ProvideTrackerFactory create(SectionsModule module,
      a_2<Context> contextProvider, a_2<AdviceRepository> sessionProvider) {
    return new ProvideTrackerFactory(module, contextProvider, sessionProvider);
  }

  /**
   * Static entry point shared with get(). The argument order must match
   * createSectionsNavigator(context, session).
   */
  public static ServiceFactory provide(SectionsModule module, Context context,
      AdviceRepository session) {
    return b_2.c(module.createSectionsNavigator(context, session));
  }
}
