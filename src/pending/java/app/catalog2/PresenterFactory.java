package app.catalog2;

import ln.a_2;

import app.di4.RetrofitServices;

public final class PresenterFactory implements a_2 {
  private final a_2<RetrofitServices> provider;

  public PresenterFactory(a_2<RetrofitServices> provider) {
    this.provider = provider;
  }

  /**
   * Each call builds a new CatalogMessagesRepository and calls provider.get() again. Wrap it in
   * SingletonProvider to share one instance.
   */
  @Override
  public CatalogMessagesRepository get() {
    return newPresenter(provider.get());
  }

  public static PresenterFactory create(a_2<RetrofitServices> provider) {
    return new PresenterFactory(provider);
  }

  public static CatalogMessagesRepository newPresenter(RetrofitServices retrofitServices) {
    return new CatalogMessagesRepository(retrofitServices);
  }
}
