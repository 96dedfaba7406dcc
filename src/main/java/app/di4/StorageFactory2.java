/*
 * Supplies a ThemeHelper from CoreModule.provideLocalSettings, which takes Preferences and an
 * Android Context, each from its own provider. get resolves Preferences first, then the Context,
 * and passes both to the static provide. There, checkNotNullFromProvides turns a null return into
 * a NullPointerException.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.content.Context;

import com.ralnoto.tracker.legacy.utils.Preferences;
import javax.inject.Provider;
import theme.ThemeHelper;

public final class StorageFactory2 implements Provider<ThemeHelper> {
    private final CoreModule module;

    private final Provider<Preferences> provider;

    private final Provider<Context> secondProvider;

    public StorageFactory2(CoreModule module, Provider<Preferences> provider, Provider<Context> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static StorageFactory2 create(CoreModule module, Provider<Preferences> provider, Provider<Context> secondProvider) {
        return new StorageFactory2(module, provider, secondProvider);
    }

    /**
     * Lets callers that already hold both values skip the providers.
     */
    public static ThemeHelper provide(CoreModule instance, Preferences preferences, Context context) {
        return checkNotNullFromProvides(instance.provideLocalSettings(preferences, context));
    }

    @Override
    public ThemeHelper get() {
        return provide(module, provider.get(), secondProvider.get());
    }
}
