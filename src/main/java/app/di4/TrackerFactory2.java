/*
 * Resolves Preferences, then the api2 HealthSummaryService, on each get and hands both to
 * DataSourceModule.provideSummariesRepository through the static provide. The constructor and
 * create only store the module and the two providers. checkNotNullFromProvides wraps the module
 * call, so a null return throws NullPointerException instead of being injected.
 * HealthSummaryService stays fully qualified, naming its api2 package at each use.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.model.MineRixService;
import com.ralnoto.tracker.legacy.utils.Preferences;
import javax.inject.Provider;

/**
 * Supplies MineRixService from DataSourceModule using Preferences and the api2
 * HealthSummaryService.
 */
public final class TrackerFactory2 implements Provider<MineRixService> {
    private final DataSourceModule module;

    private final Provider<Preferences> provider;

    private final Provider<api2.HealthSummaryService> secondProvider;

    public TrackerFactory2(DataSourceModule module, Provider<Preferences> provider, Provider<api2.HealthSummaryService> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static TrackerFactory2 create(DataSourceModule module, Provider<Preferences> provider, Provider<api2.HealthSummaryService> secondProvider) {
        return new TrackerFactory2(module, provider, secondProvider);
    }

    public static MineRixService provide(DataSourceModule instance, Preferences preferences, api2.HealthSummaryService healthSummaryService) {
        return checkNotNullFromProvides(instance.provideSummariesRepository(preferences, healthSummaryService));
    }

    @Override
    public MineRixService get() {
        return provide(module, provider.get(), secondProvider.get());
    }
}
