/*
 * Supplies a ChallengesRepository from DataSourceModule.provideChallengesRepository, which takes a
 * ChallengeRepositoryImpl and a LinkBuilder from two separate providers. The constructor and
 * create only store the module and the providers, and nothing is resolved until get. On each get,
 * one instance is pulled from each provider in that order and passed to the static provide. A null
 * from the module surfaces as a NullPointerException from checkNotNullFromProvides.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import links.LinkBuilder;
import challenges.repository.ChallengeRepositoryImpl;
import app.challenges3.ChallengesRepository;
import javax.inject.Provider;

public final class HandlerFactory implements Provider<ChallengesRepository> {
    private final DataSourceModule module;

    private final Provider<ChallengeRepositoryImpl> provider;

    private final Provider<LinkBuilder> secondProvider;

    public HandlerFactory(
            DataSourceModule module,
            Provider<ChallengeRepositoryImpl> provider,
            Provider<LinkBuilder> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static HandlerFactory create(
            DataSourceModule module,
            Provider<ChallengeRepositoryImpl> provider,
            Provider<LinkBuilder> secondProvider) {
        return new HandlerFactory(module, provider, secondProvider);
    }

    public static ChallengesRepository provide(
            DataSourceModule instance, ChallengeRepositoryImpl challengeRepositoryImpl,
            LinkBuilder linkBuilder) {
        return checkNotNullFromProvides(
                instance.provideChallengesRepository(challengeRepositoryImpl, linkBuilder));
    }

    @Override
    public ChallengesRepository get() {
        // Argument order must match provideChallengesRepository: the implementation comes first
        // and the link builder second.
        return provide(module, provider.get(), secondProvider.get());
    }
}
