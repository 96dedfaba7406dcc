/*
 * Supplies a BlockUserUseCase from CoreModule.provideBlockUserUseCase, feeding it a
 * BlockUserRepository obtained from its provider. get delegates to the static provide, which
 * applies the non-null check to the module's return value.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.blockuser.BlockUserRepository;
import moderation.BlockUserUseCase;
import javax.inject.Provider;

public final class MapperFactory implements Provider<BlockUserUseCase> {
    private final CoreModule module;

    private final Provider<BlockUserRepository> provider;

    public MapperFactory(CoreModule module, Provider<BlockUserRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static MapperFactory create(CoreModule module, Provider<BlockUserRepository> provider) {
        return new MapperFactory(module, provider);
    }

    public static BlockUserUseCase provide(
            CoreModule instance, BlockUserRepository blockUserRepository) {
        return checkNotNullFromProvides(instance.provideBlockUserUseCase(blockUserRepository));
    }

    @Override
    public BlockUserUseCase get() {
        // Resolving the repository here rather than in the constructor defers its creation until a
        // use case is requested.
        return provide(module, provider.get());
    }
}
