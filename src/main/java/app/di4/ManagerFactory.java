/*
 * Supplies the app.coach.score HealthScoreRepository by combining two other HealthScoreRepository
 * types, from app.healthscore6 and app.healthscore3, in
 * DataSourceModule.provideHealthScoreSummary. The three types share a simple name, so only the
 * returned one is imported and the two inputs stay fully qualified. Each get pulls one instance
 * from each provider, healthscore6 first. A null from the module becomes a NullPointerException.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.coach.score.HealthScoreRepository;
import javax.inject.Provider;

public final class ManagerFactory implements Provider<HealthScoreRepository> {
    private final DataSourceModule module;

    private final Provider<app.healthscore6.HealthScoreRepository> provider;

    private final Provider<app.healthscore3.HealthScoreRepository> secondProvider;

    public ManagerFactory(DataSourceModule module, Provider<app.healthscore6.HealthScoreRepository> provider, Provider<app.healthscore3.HealthScoreRepository> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static ManagerFactory create(DataSourceModule module, Provider<app.healthscore6.HealthScoreRepository> provider, Provider<app.healthscore3.HealthScoreRepository> secondProvider) {
        return new ManagerFactory(module, provider, secondProvider);
    }

    public static HealthScoreRepository provide(DataSourceModule instance, app.healthscore6.HealthScoreRepository healthScoreRepository, app.healthscore3.HealthScoreRepository healthScoreRepository2) {
        return checkNotNullFromProvides(instance.provideHealthScoreSummary(healthScoreRepository, healthScoreRepository2));
    }

    @Override
    public HealthScoreRepository get() {
        return provide(module, provider.get(), secondProvider.get());
    }
}
