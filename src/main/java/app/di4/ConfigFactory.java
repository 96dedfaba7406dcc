/*
 * Supplies AuthInterceptors from FeatureModule.provideSubscriptionStatus, which takes no
 * arguments. Both get and the static provide route through checkNotNullFromProvides, so a null
 * return throws NullPointerException.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.auth.token.AuthInterceptors;
import javax.inject.Provider;

public final class ConfigFactory implements Provider<AuthInterceptors> {
    private final FeatureModule module;

    public ConfigFactory(FeatureModule module) {
        this.module = module;
    }

    public static ConfigFactory create(FeatureModule module) {
        return new ConfigFactory(module);
    }

    public static AuthInterceptors provide(FeatureModule instance) {
        return checkNotNullFromProvides(instance.provideSubscriptionStatus());
    }

    @Override
    public AuthInterceptors get() {
        return provide(module);
    }
}
