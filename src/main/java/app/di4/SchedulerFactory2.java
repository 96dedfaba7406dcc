/*
 * Supplies an ActiveGoalsRepository from DataSourceModule.provideGoalsRepository, which takes a
 * GoalsDataSource, a MediaRepository and a LinkBuilder. The constructor and create keep the module
 * and the three providers without resolving them. Each get pulls one instance from each provider,
 * in the order data source, media, link builder, and hands them to the static provide. That method
 * runs the module call under checkNotNullFromProvides, so a null repository throws
 * NullPointerException.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.di.factories.GoalsDataSource;
import app.goals.model.ActiveGoalsRepository;
import app.healthscore3.MediaRepository;
import links.LinkBuilder;
import javax.inject.Provider;

public final class SchedulerFactory2 implements Provider<ActiveGoalsRepository> {
    private final DataSourceModule module;

    private final Provider<GoalsDataSource> provider;

    private final Provider<MediaRepository> secondProvider;

    private final Provider<LinkBuilder> thirdProvider;

    public SchedulerFactory2(
            DataSourceModule module,
            Provider<GoalsDataSource> provider,
            Provider<MediaRepository> secondProvider,
            Provider<LinkBuilder> thirdProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static SchedulerFactory2 create(
            DataSourceModule module,
            Provider<GoalsDataSource> provider,
            Provider<MediaRepository> secondProvider,
            Provider<LinkBuilder> thirdProvider) {
        return new SchedulerFactory2(module, provider, secondProvider, thirdProvider);
    }

    public static ActiveGoalsRepository provide(
            DataSourceModule instance, GoalsDataSource goalsDataSource,
            MediaRepository mediaRepository, LinkBuilder linkBuilder) {
        return checkNotNullFromProvides(
                instance.provideGoalsRepository(goalsDataSource, mediaRepository, linkBuilder));
    }

    @Override
    public ActiveGoalsRepository get() {
        // Every call resolves all three providers, so an exception from any of them propagates
        // before the module is called.
        return provide(module, provider.get(), secondProvider.get(), thirdProvider.get());
    }
}
