/*
 * Supplies a SupportRepository by handing a StringsRepository from its provider to
 * FeatureModule.provideUriHistory. The static provide holds the module call and the null check,
 * and get only resolves the dependency and delegates to it.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.strings.StringsRepository;
import app.support.links.SupportRepository;
import javax.inject.Provider;

public final class LoggerFactory implements Provider<SupportRepository> {
    private final FeatureModule module;

    private final Provider<StringsRepository> provider;

    public LoggerFactory(FeatureModule module, Provider<StringsRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static LoggerFactory create(
            FeatureModule module, Provider<StringsRepository> provider) {
        return new LoggerFactory(module, provider);
    }

    /**
     * Throws NullPointerException from checkNotNullFromProvides if provideUriHistory returns null.
     */
    public static SupportRepository provide(
            FeatureModule instance, StringsRepository stringsRepository) {
        return checkNotNullFromProvides(instance.provideUriHistory(stringsRepository));
    }

    @Override
    public SupportRepository get() {
        return provide(module, provider.get());
    }
}
