/*
 * Supplies an AvatarHrefProvider from CoreModule.provideAvatarRepository, which takes the
 * app.healthscore3 HealthScoreRepository and MediaRepository. The constructor and create only
 * store the module and the two providers. get pulls one instance from each, health score first,
 * and passes them to the static provide. A null from the module is turned into a
 * NullPointerException by checkNotNullFromProvides.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.healthscore3.HealthScoreRepository;
import app.healthscore3.MediaRepository;
import javax.inject.Provider;
import profile.AvatarHrefProvider;

public final class ReceiverFactory2 implements Provider<AvatarHrefProvider> {
    private final CoreModule module;

    private final Provider<HealthScoreRepository> provider;

    private final Provider<MediaRepository> secondProvider;

    public ReceiverFactory2(CoreModule module, Provider<HealthScoreRepository> provider, Provider<MediaRepository> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static ReceiverFactory2 create(CoreModule module, Provider<HealthScoreRepository> provider, Provider<MediaRepository> secondProvider) {
        return new ReceiverFactory2(module, provider, secondProvider);
    }

    public static AvatarHrefProvider provide(CoreModule instance, HealthScoreRepository healthScoreRepository, MediaRepository mediaRepository) {
        return checkNotNullFromProvides(instance.provideAvatarRepository(healthScoreRepository, mediaRepository));
    }

    @Override
    public AvatarHrefProvider get() {
        return provide(module, provider.get(), secondProvider.get());
    }
}
