package app.di;

import about.DynamicAboutNavItemsRepository;
import about.ObservableResult;
import app.support.AboutNavItemsProvider;
import jm.b_2;
import ln.a_2;

/**
 * Factory for the AboutNavItemsProvider that AboutModule builds from an ObservableResult and a
 * dynamic nav item repository.
 */
public final class ProvideDownloaderFactory implements a_2 {
  private final AboutModule module;

  private final a_2<ObservableResult> predicateProvider;

  private final a_2<DynamicAboutNavItemsRepository> dynamicListProvider;

  public ProvideDownloaderFactory(AboutModule module, a_2<ObservableResult> predicateProvider,
      a_2<DynamicAboutNavItemsRepository> dynamicListProvider) {
    this.module = module;
    this.predicateProvider = predicateProvider;
    this.dynamicListProvider = dynamicListProvider;
  }

  @Override
  public AboutNavItemsProvider get() {
    // Both providers are resolved on every call, the predicate first and then the dynamic list.
    return provide(module, predicateProvider.get(), dynamicListProvider.get());
  }

  public static ProvideDownloaderFactory create(AboutModule module,
      a_2<ObservableResult> predicateProvider,
      a_2<DynamicAboutNavItemsRepository> dynamicListProvider) {
    return new ProvideDownloaderFactory(module, predicateProvider, dynamicListProvider);
  }

  /**
   * Static entry point shared with get(). The argument order matches
   * createAboutNavItemsRepository(predicate, dynamicList), and both parameters have distinct
   * types.
   */
  public static AboutNavItemsProvider provide(AboutModule module,
      ObservableResult predicate, DynamicAboutNavItemsRepository dynamicList) {
    return b_2.c(module.createAboutNavItemsRepository(predicate, dynamicList));
  }
}
