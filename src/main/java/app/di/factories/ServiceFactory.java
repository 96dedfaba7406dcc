/*
 * Provider that builds a fresh GoalsDataSource on every get() call, taking a RetrofitServices from
 * the wrapped provider each time; newInstance builds one straight from a RetrofitServices when no
 * provider is involved.
 */
package app.di.factories;

import app.di4.RetrofitServices;

import javax.inject.Provider;

public final class ServiceFactory implements Provider<GoalsDataSource> {
    private final Provider<RetrofitServices> provider;

    public ServiceFactory(final Provider<RetrofitServices> provider) {
        this.provider = provider;
    }

    public static ServiceFactory create(final Provider<RetrofitServices> provider) {
        return new ServiceFactory(provider);
    }

    public static GoalsDataSource newInstance(final RetrofitServices service) {
        return new GoalsDataSource(service);
    }

    @Override
    public GoalsDataSource get() {
        return newInstance(provider.get());
    }
}
