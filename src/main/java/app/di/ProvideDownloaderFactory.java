/*
 * Builds an AboutNavItemsProvider by passing an ObservableResult and a
 * DynamicAboutNavItemsRepository to AboutModule.createAboutNavItemsRepository. get() queries both
 * Providers on every call, predicate first, so the factory holds no built value.
 */
package app.di;

import aboutitems.DynamicAboutNavItemsRepository;
import aboutitems.ObservableResult;
import app.support.AboutNavItemsProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDownloaderFactory implements Provider {
  private final AboutModule module;

  private final Provider<ObservableResult> predicateProvider;

  /**
   * Holds the same DynamicAboutNavItemsRepository type that ProvideLinkerFactory yields.
   */
  private final Provider<DynamicAboutNavItemsRepository> dynamicListProvider;

  public ProvideDownloaderFactory(AboutModule module, Provider<ObservableResult> predicateProvider,
      Provider<DynamicAboutNavItemsRepository> dynamicListProvider) {
    this.module = module;
    this.predicateProvider = predicateProvider;
    this.dynamicListProvider = dynamicListProvider;
  }

  @Override
  public AboutNavItemsProvider get() {
    return provide(module, predicateProvider.get(), dynamicListProvider.get());
  }

  public static ProvideDownloaderFactory create(AboutModule module,
      Provider<ObservableResult> predicateProvider,
      Provider<DynamicAboutNavItemsRepository> dynamicListProvider) {
    return new ProvideDownloaderFactory(module, predicateProvider, dynamicListProvider);
  }

  /**
   * Argument order follows the module method: predicate, then dynamicList. A null return throws
   * NullPointerException.
   */
  public static AboutNavItemsProvider provide(AboutModule module,
      ObservableResult predicate, DynamicAboutNavItemsRepository dynamicList) {
    return Preconditions.checkNotNullFromProvides(module.createAboutNavItemsRepository(predicate, dynamicList));
  }
}
