/*
 * Supplies a BlockUserRepository from CoreModule.provideComplaintRepository, built from a
 * RetrofitComplaintRepository and an app.healthscore3 HealthScoreRepository. The two providers are
 * held until get, which resolves the complaint repository first, then the health score repository,
 * and delegates to the static provide. A null return from the module throws NullPointerException
 * through checkNotNullFromProvides. MapperFactory takes a Provider of BlockUserRepository, a type
 * this class implements.
 */
package app.di4;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import app.blockuser.BlockUserRepository;
import app.healthscore3.HealthScoreRepository;
import complaint.api.RetrofitComplaintRepository;
import javax.inject.Provider;

public final class ScannerFactory implements Provider<BlockUserRepository> {
    private final CoreModule module;

    private final Provider<RetrofitComplaintRepository> provider;

    private final Provider<HealthScoreRepository> secondProvider;

    public ScannerFactory(CoreModule module, Provider<RetrofitComplaintRepository> provider, Provider<HealthScoreRepository> secondProvider) {
        this.module = module;
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static ScannerFactory create(CoreModule module, Provider<RetrofitComplaintRepository> provider, Provider<HealthScoreRepository> secondProvider) {
        return new ScannerFactory(module, provider, secondProvider);
    }

    public static BlockUserRepository provide(CoreModule instance, RetrofitComplaintRepository retrofitComplaintRepository, HealthScoreRepository healthScoreRepository) {
        return checkNotNullFromProvides(instance.provideComplaintRepository(retrofitComplaintRepository, healthScoreRepository));
    }

    @Override
    public BlockUserRepository get() {
        return provide(module, provider.get(), secondProvider.get());
    }
}
