/*
 * Supplies an ItemsSource from FeatureModule.provideHsTimelineRepository, combining an
 * app.healthscore3 and an app.data.healthscore HealthScoreRepository. The two input types share a
 * simple name, so both stay fully qualified throughout. get resolves the healthscore3 provider
 * first, then the data.healthscore one, and passes both to the static provide. There, a null
 * module result throws NullPointerException.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.dashboard.data.ItemsSource;
import javax.inject.Provider;

public final class ProcessorFactory2 implements Provider<ItemsSource> {
    private final FeatureModule module;

    private final Provider<app.healthscore3.HealthScoreRepository> provider;

    private final Provider<app.data.healthscore.HealthScoreRepository> secondProvider;

    public ProcessorFactory2(FeatureModule module, Provider<app.healthscore3.HealthScoreRepository> provider, Provider<app.data.healthscore.HealthScoreRepository> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static ProcessorFactory2 create(FeatureModule module, Provider<app.healthscore3.HealthScoreRepository> provider, Provider<app.data.healthscore.HealthScoreRepository> secondProvider) {
        return new ProcessorFactory2(module, provider, secondProvider);
    }

    /**
     * Parameter order fixes which repository type goes where; swapping them would not compile,
     * since the types differ.
     */
    public static ItemsSource provide(FeatureModule instance, app.healthscore3.HealthScoreRepository healthScoreRepository, app.data.healthscore.HealthScoreRepository healthScoreRepository2) {
        return checkNotNullFromProvides(instance.provideHsTimelineRepository(healthScoreRepository, healthScoreRepository2));
    }

    @Override
    public ItemsSource get() {
        return provide(module, provider.get(), secondProvider.get());
    }
}
