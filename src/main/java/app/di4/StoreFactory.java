/*
 * Supplies the app.data.healthscore HealthScoreRepository from
 * DataSourceModule.provideHealthScoreDataSource, using RetrofitServices, a type from this package
 * that is resolved from its provider on each get.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.data.healthscore.HealthScoreRepository;
import javax.inject.Provider;

public final class StoreFactory implements Provider<HealthScoreRepository> {
    private final DataSourceModule module;

    private final Provider<RetrofitServices> provider;

    public StoreFactory(DataSourceModule module, Provider<RetrofitServices> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static StoreFactory create(
            DataSourceModule module, Provider<RetrofitServices> provider) {
        return new StoreFactory(module, provider);
    }

    /**
     * The module call is wrapped so that a null return throws NullPointerException; get adds only
     * the provider lookup.
     */
    public static HealthScoreRepository provide(
            DataSourceModule instance, RetrofitServices retrofitServices) {
        return checkNotNullFromProvides(instance.provideHealthScoreDataSource(retrofitServices));
    }

    @Override
    public HealthScoreRepository get() {
        return provide(module, provider.get());
    }
}
