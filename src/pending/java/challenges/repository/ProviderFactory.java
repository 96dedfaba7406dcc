package challenges.repository;

import app.di4.RetrofitServices;

import ln.a_2;

/**
 * Every get builds a new ChallengeRepositoryImpl; nothing is cached between calls.
 */
public final class ProviderFactory implements a_2 {
  private final a_2<RetrofitServices> provider;

  public ProviderFactory(a_2<RetrofitServices> provider) {
    this.provider = provider;
  }

  @Override
  public ChallengeRepositoryImpl get() {
    return newInstance(provider.get());
  }

  public static ProviderFactory create(a_2<RetrofitServices> provider) {
    return new ProviderFactory(provider);
  }

  /**
   * Builds the repository directly from services already at hand, without the provider.
   */
  public static ChallengeRepositoryImpl newInstance(RetrofitServices retrofitServices) {
    return new ChallengeRepositoryImpl(retrofitServices);
  }
}
