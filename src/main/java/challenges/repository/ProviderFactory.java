/*
 * Injection provider that builds a new ChallengeRepositoryImpl on each get call, from the
 * RetrofitServices its wrapped provider returns. The static create and newInstance methods do the
 * same two steps without an instance.
 */
package challenges.repository;

import app.di4.RetrofitServices;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
  private final Provider<RetrofitServices> provider;

  public ProviderFactory(Provider<RetrofitServices> provider) {
    this.provider = provider;
  }

  @Override
  public ChallengeRepositoryImpl get() {
    return newInstance(provider.get());
  }

  public static ProviderFactory create(Provider<RetrofitServices> provider) {
    return new ProviderFactory(provider);
  }

  public static ChallengeRepositoryImpl newInstance(RetrofitServices retrofitServices) {
    return new ChallengeRepositoryImpl(retrofitServices);
  }
}
