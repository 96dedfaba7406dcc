/*
 * Supplies a MineRixRepository through FeatureModule.provideMineRixRepository. The constructor and
 * create store the module with one provider per repository type. Each get resolves the
 * healthscore3 repository, then the data.healthscore one, and hands both to the static provide.
 * That method wraps the module call in checkNotNullFromProvides, so a null result throws
 * NullPointerException rather than being injected.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import javax.inject.Provider;
import hsdata.MineRixRepository;

/**
 * Builds MineRixRepository from two different HealthScoreRepository types, healthscore3 and
 * data.healthscore, which share a simple name and so stay fully qualified.
 */
public final class RequestFactory implements Provider<MineRixRepository> {
    private final FeatureModule module;

    private final Provider<app.healthscore3.HealthScoreRepository> provider;

    private final Provider<app.data.healthscore.HealthScoreRepository> secondProvider;

    public RequestFactory(FeatureModule module, Provider<app.healthscore3.HealthScoreRepository> provider, Provider<app.data.healthscore.HealthScoreRepository> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static RequestFactory create(FeatureModule module, Provider<app.healthscore3.HealthScoreRepository> provider, Provider<app.data.healthscore.HealthScoreRepository> secondProvider) {
        return new RequestFactory(module, provider, secondProvider);
    }

    /**
     * Can be called directly with repositories already in hand; get uses it as well, so both paths
     * apply the same null check.
     */
    public static MineRixRepository provide(FeatureModule instance, app.healthscore3.HealthScoreRepository healthScoreRepository, app.data.healthscore.HealthScoreRepository healthScoreRepository2) {
        return checkNotNullFromProvides(instance.provideMineRixRepository(healthScoreRepository, healthScoreRepository2));
    }

    @Override
    public MineRixRepository get() {
        return provide(module, provider.get(), secondProvider.get());
    }
}
