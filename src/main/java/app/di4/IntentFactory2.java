/*
 * Builds an Android Intent through FeatureModule.provideTalnoFenIntent from a Context taken from
 * its provider. A null result is rejected by checkNotNullFromProvides.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.content.Context;
import android.content.Intent;

import javax.inject.Provider;

public final class IntentFactory2 implements Provider<Intent> {
    private final FeatureModule module;

    private final Provider<Context> provider;

    public IntentFactory2(FeatureModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static IntentFactory2 create(FeatureModule module, Provider<Context> provider) {
        return new IntentFactory2(module, provider);
    }

    public static Intent provide(FeatureModule instance, Context context) {
        return checkNotNullFromProvides(instance.provideTalnoFenIntent(context));
    }

    @Override
    public Intent get() {
        // The Context is fetched from its provider on each get, before the module builds the
        // Intent.
        return provide(module, provider.get());
    }
}
