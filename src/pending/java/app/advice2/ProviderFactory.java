package app.advice2;

import app.di4.RetrofitServices;
import ln.a_2;

/**
 * Supplies a new AdviceUrlRepository on every get(), built from whatever the wrapped provider
 * returns at that moment; nothing is cached here.
 */
public final class ProviderFactory implements a_2<AdviceUrlRepository> {

	private final a_2<RetrofitServices> provider;

	public ProviderFactory(a_2<RetrofitServices> provider) {

		this.provider = provider;
	}

	public static ProviderFactory create(a_2<RetrofitServices> provider) {
		return new ProviderFactory(provider);
	}

	@Override
	public AdviceUrlRepository get() {

		return newHolder(provider.get());
	}

	/**
	 * Static path that builds the repository without a provider, for callers that already hold the
	 * services.
	 */
	public static AdviceUrlRepository newHolder(RetrofitServices services) {

		return new AdviceUrlRepository(services);
	}
}
