/*
 * Supplies CatalogMessagesRepository instances for injection. get() takes a RetrofitServices from
 * the wrapped provider and passes it to newPresenter, which builds a new repository on every call.
 */
package app.catalog2;

import javax.inject.Provider;

import app.di4.RetrofitServices;

/**
 * The class implements the raw Provider type, so get() can narrow its return type to
 * CatalogMessagesRepository.
 */
public final class PresenterFactory implements Provider {
  private final Provider<RetrofitServices> provider;

  public PresenterFactory(Provider<RetrofitServices> provider) {
    this.provider = provider;
  }

  @Override
  public CatalogMessagesRepository get() {
    return newPresenter(provider.get());
  }

  public static PresenterFactory create(Provider<RetrofitServices> provider) {
    return new PresenterFactory(provider);
  }

  public static CatalogMessagesRepository newPresenter(RetrofitServices retrofitServices) {
    return new CatalogMessagesRepository(retrofitServices);
  }
}
