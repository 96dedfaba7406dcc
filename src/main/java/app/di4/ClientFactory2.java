/*
 * Wraps FeatureModule.provideMineRixSection as a javax.inject Provider. The constructor or create
 * binds the module and a MineRixRepository provider, and get delegates to the static provide. That
 * method hands the repository to the module and throws NullPointerException if the module returns
 * null.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import deltas.MineRixSectionProvider;
import javax.inject.Provider;
import hsdata.MineRixRepository;

/**
 * Each get() asks FeatureModule for a fresh MineRixSectionProvider; the repository is fetched
 * from its provider on every call.
 */
public final class ClientFactory2 implements Provider<MineRixSectionProvider> {
    private final FeatureModule module;

    private final Provider<MineRixRepository> provider;

    public ClientFactory2(FeatureModule module, Provider<MineRixRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ClientFactory2 create(FeatureModule module, Provider<MineRixRepository> provider) {
        return new ClientFactory2(module, provider);
    }

    /**
     * Callable without an instance when a repository is already at hand; the null check is the
     * same one that get goes through.
     */
    public static MineRixSectionProvider provide(FeatureModule instance, MineRixRepository mineRixRepository) {
        return checkNotNullFromProvides(instance.provideMineRixSection(mineRixRepository));
    }

    @Override
    public MineRixSectionProvider get() {
        return provide(module, provider.get());
    }
}
