/*
 * Supplies AdviceUrlRepository instances for dependency injection: each get() takes the current
 * RetrofitServices from the wrapped provider and builds a new repository from it, with nothing
 * cached between calls.
 */
package app.advice2;

import app.di4.RetrofitServices;
import javax.inject.Provider;

public final class ProviderFactory implements Provider<AdviceUrlRepository> {

	private final Provider<RetrofitServices> provider;

	public ProviderFactory(Provider<RetrofitServices> provider) {

		this.provider = provider;
	}

	public static ProviderFactory create(Provider<RetrofitServices> provider) {
		return new ProviderFactory(provider);
	}

	@Override
	public AdviceUrlRepository get() {

		return newHolder(provider.get());
	}

	public static AdviceUrlRepository newHolder(RetrofitServices services) {

		return new AdviceUrlRepository(services);
	}
}
