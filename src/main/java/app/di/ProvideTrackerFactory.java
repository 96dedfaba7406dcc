/*
 * Builds a ServiceFactory by passing a Context and an AdviceRepository to
 * SectionsModule.createSectionsNavigator. get() resolves the Context before the repository on each
 * call and null-checks the result.
 */
package app.di;

import advice.AdviceRepository;
import android.content.Context;
import api.ServiceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTrackerFactory implements Provider {
  private final SectionsModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds the AdviceRepository type that ProvideSessionFactory produces.
   */
  private final Provider<AdviceRepository> sessionProvider;

  public ProvideTrackerFactory(SectionsModule module, Provider<Context> contextProvider,
      Provider<AdviceRepository> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ServiceFactory get() {
    return provide(module, contextProvider.get(), sessionProvider.get());
  }

  public static ProvideTrackerFactory create(SectionsModule module,
      Provider<Context> contextProvider, Provider<AdviceRepository> sessionProvider) {
    return new ProvideTrackerFactory(module, contextProvider, sessionProvider);
  }

  /**
   * Static path for callers that hold both inputs. Order is context, then session, as
   * createSectionsNavigator takes them.
   */
  public static ServiceFactory provide(SectionsModule module, Context context,
      AdviceRepository session) {
    return Preconditions.checkNotNullFromProvides(module.createSectionsNavigator(context, session));
  }
}
