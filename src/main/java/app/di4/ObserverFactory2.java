/*
 * Supplies a HealthscoreSectionRepository through DataSourceModule.provideProfileRepository, which
 * needs Preferences, a MediaRepository and a UserService. Each arrives through its own provider,
 * stored by the constructor or by create. get resolves all three in that order before delegating
 * to the static provide. The module's result passes through checkNotNullFromProvides, so a null
 * return throws NullPointerException instead of reaching the caller.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import api2.UserService;
import app.healthscore3.MediaRepository;
import app.healthscore4.HealthscoreSectionRepository;
import com.ralnoto.tracker.legacy.utils.Preferences;
import javax.inject.Provider;

public final class ObserverFactory2 implements Provider<HealthscoreSectionRepository> {
    private final DataSourceModule module;

    private final Provider<Preferences> provider;

    private final Provider<MediaRepository> secondProvider;

    private final Provider<UserService> thirdProvider;

    public ObserverFactory2(DataSourceModule module, Provider<Preferences> provider, Provider<MediaRepository> secondProvider, Provider<UserService> thirdProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ObserverFactory2 create(DataSourceModule module, Provider<Preferences> provider, Provider<MediaRepository> secondProvider, Provider<UserService> thirdProvider) {
        return new ObserverFactory2(module, provider, secondProvider, thirdProvider);
    }

    /**
     * Usable directly with dependencies that are already built, bypassing the providers entirely.
     */
    public static HealthscoreSectionRepository provide(DataSourceModule instance, Preferences preferences, MediaRepository mediaRepository, UserService userService) {
        return checkNotNullFromProvides(instance.provideProfileRepository(preferences, mediaRepository, userService));
    }

    @Override
    public HealthscoreSectionRepository get() {
        return provide(module, provider.get(), secondProvider.get(), thirdProvider.get());
    }
}
