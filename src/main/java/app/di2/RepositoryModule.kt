/*
 * Binds data-layer interfaces to concrete classes and wraps them in the providers and use cases
 * that view models request. Inputs come from RetrofitServices, from the HealthScoreRepository of
 * app.healthscore6, or from other bindings in this module, so several providers here feed one
 * another. Many concrete classes arrive under import aliases ending in Impl or DataSource, so the
 * import list shows which class fills which interface. Three bindings are @ActivityScope; every
 * other one builds a new object at each injection.
 */
package app.di2

import app.dashboard.activity.ActivityScorePrefetch
import app.dashboard.activity.ActivityScoreRepository
import app.dashboard.activity.DashboardPrefetch
import app.healthscore5.HealthScoreRepository as ActivityScoreRepositoryImpl
import app.api.GoalsDataSource
import app.api.ScoreRepository
import app.api.SportsDataSource
import assessment.category.AssessmentCategoryRepository
import app.quasavo.QuasaVoRepository
import app.bodyvalues.BodyValuesRepository
import app.catalog2.CatalogMessagesRepository
import categories.CategoryWorstRepository
import categoryscores.CategoryWorstRepositoryImpl
import dagger.Module
import dagger.Provides
import app.diet2.DietRepository
import app.goals.ActiveGoalsLoader
import app.goals.ActiveGoalsProvider
import app.goals.CatalogGoalsProvider
import app.goals.CategoryGoalsSource
import app.goals.JoinedGoalsProvider
import app.goals.SubcategoryScoreGoalsProvider
import app.goals.model.ActiveGoalsRepository
import app.healthscore6.HealthScoreRepository
import peldenia.PeldeniaRepository
import peldenia.PeldeniaScoreProvider
import app.healthscore.HealthScoreProvider as PeldeniaRepositoryImpl
import lifestyles.LifestylesRepository
import calsania.CalsaNiaRepository
import calsania.CalsaNiaUseCase
import app.healthscore.data.HealthScoreRepository as CalsaNiaRepositoryImpl
import api2.CountService
import counts.CountRepository as CountServiceImpl
import mindfulness.score.MindfulnessScoreRepository
import mindfulness.score.MindfulnessScoreUseCase
import app.healthscore2.HealthScoreRepository as MindfulnessScoreRepositoryImpl
import app.model.MineRixService
import app.nutrition.NutritionScoreProvider
import app.nutrition.NutritionScoreRepository
import app.healthscore.nutrition.NutritionScoreRepository as NutritionScoreRepositoryImpl
import app.health2.PhysicalHealthRepository
import app.health2.PhysicalHealthUseCase
import app.healthscore7.HealthScoreRepository as PhysicalHealthRepositoryImpl
import app.sections2.AvailableProgramsSectionRepository as AvailableProgramsRepository
import app.healthscore3.MediaRepository
import app.healthscore3.HealthScoreRepository as UserNetworkDataSource
import app.di4.RetrofitServices
import app.sleep.DashboardProvider
import app.sleep.SleepScoreProvider
import app.sleep.SleepScoreRepository
import app.healthscore.sleep.SleepScoreRepository as SleepScoreRepositoryImpl
import garbevex.GarbeVexRepository
import app.smoking.data.LifestylesRepository as GarbeVexRepositoryImpl
import data.streams.StreamProvider
import app.subscore.SubscoreSource
import app.subscore.SubscoreSourceImpl
import app.tracker.TrackersRepository
import app.tracker.TrackersSingleProvider
import app.catalog3.VideoProgramRepository
import app.vitals.mapping.VitalsRepository

@Suppress("unused")
@Module
class RepositoryModule {

    /**
     * One ActiveGoalsLoader is shared by everything injected from the same ActivityInjector
     * instance.
     */
    @Provides
    @ActivityScope
    fun provideGoalsRepository(goalsRepository: ActiveGoalsRepository): ActiveGoalsLoader {
        return ActiveGoalsLoader(goalsRepository)
    }

    /**
     * DashboardPrefetch is reused within one activity component, while DashboardProvider below is
     * built from the same MineRixService type on each injection.
     */
    @Provides
    @ActivityScope
    fun provideDashboardRepository(dashboardRepository: MineRixService): DashboardPrefetch {
        return DashboardPrefetch(dashboardRepository)
    }

    @Provides
    @ActivityScope
    fun provideActivityScoreRepository(activityScoreRepository: ActivityScoreRepository): ActivityScorePrefetch {
        return ActivityScorePrefetch(activityScoreRepository)
    }

    /**
     * Unscoped: each injection site gets its own TrackersSingleProvider.
     */
    @Provides
    fun provideTrackersRepository(trackersRepository: TrackersRepository): TrackersSingleProvider {
        return TrackersSingleProvider(trackersRepository)
    }

    /**
     * This provider and the five after it each wrap a score repository in a new provider or use
     * case per injection. Those repositories all come from the HealthScoreRepository-based data
     * source bindings further down.
     */
    @Provides
    fun providePeldeniaRepository(peldeniaRepository: PeldeniaRepository): PeldeniaScoreProvider {
        return PeldeniaScoreProvider(peldeniaRepository)
    }

    @Provides
    fun provideCalsaNiaRepository(calsaNiaRepository: CalsaNiaRepository): CalsaNiaUseCase {
        return CalsaNiaUseCase(calsaNiaRepository)
    }

    @Provides
    fun provideMindfulnessScoreRepository(mindfulnessScoreRepository: MindfulnessScoreRepository): MindfulnessScoreUseCase {
        return MindfulnessScoreUseCase(mindfulnessScoreRepository)
    }

    @Provides
    fun provideNutritionScoreRepository(nutritionScoreRepository: NutritionScoreRepository): NutritionScoreProvider {
        return NutritionScoreProvider(nutritionScoreRepository)
    }

    @Provides
    fun providePhysicalHealthRepository(physicalHealthRepository: PhysicalHealthRepository): PhysicalHealthUseCase {
        return PhysicalHealthUseCase(physicalHealthRepository)
    }

    @Provides
    fun provideSleepScoreRepository(sleepScoreRepository: SleepScoreRepository): SleepScoreProvider {
        return SleepScoreProvider(sleepScoreRepository)
    }

    @Provides
    fun provideBaseDashboardRepository(baseDashboardRepository: MineRixService): DashboardProvider {
        return DashboardProvider(baseDashboardRepository)
    }

    /**
     * The subscore source is the one built by provideMessageRepository, which in turn reads the
     * CountService from provideMessagesDataSource.
     */
    @Provides
    fun provideSubscoreMessageRepository(subscoreMessageCounterRepository: SubscoreSource): AssessmentCategoryRepository {
        return AssessmentCategoryRepository(subscoreMessageCounterRepository)
    }

    /**
     * Builds a four-layer goals pipeline, from outermost to innermost: CatalogGoalsProvider,
     * ActiveGoalsProvider, JoinedGoalsProvider, SubcategoryScoreGoalsProvider.
     */
    @Provides
    fun provideGoalsComposite(
        catalogGoalsRepository: ScoreRepository,
        joinedGoalsRepository: GoalsDataSource,
        subcategoryScoreRepository: CategoryWorstRepository,
        availableGoalsRepository: SportsDataSource
    ): CategoryGoalsSource {
        // Within one call, the same GoalsDataSource object goes to both ActiveGoalsProvider and
        // JoinedGoalsProvider. Changing the nesting changes which layer wraps which.
        return CatalogGoalsProvider(
            catalogGoalsRepository,
            ActiveGoalsProvider(
                joinedGoalsRepository,
                JoinedGoalsProvider(
                    joinedGoalsRepository,
                    SubcategoryScoreGoalsProvider(subcategoryScoreRepository, availableGoalsRepository)
                )
            )
        )
    }

    /**
     * DietRepository is filled by lifestyles.LifestylesRepository, built from the user network
     * data source and RetrofitServices.
     */
    @Provides
    fun provideUserRepository(
        userNetworkDataSource: UserNetworkDataSource,
        retrofitServices: RetrofitServices
    ): DietRepository {
        return LifestylesRepository(userNetworkDataSource, retrofitServices)
    }

    @Provides
    fun provideMessagesDataSource(retrofitServices: RetrofitServices): CountService {
        return CountServiceImpl(retrofitServices)
    }


    /**
     * These six data sources, plus the category and activity ones below, all take the
     * HealthScoreRepository type. Whether they share one instance depends on that type's own
     * binding scope.
     */
    @Provides
    fun providePhysicalHealthDataSource(healthscoreDataSource: HealthScoreRepository): PhysicalHealthRepository {
        return PhysicalHealthRepositoryImpl(healthscoreDataSource)
    }

    @Provides
    fun provideNutritionScoreDataSource(healthscoreDataSource: HealthScoreRepository): NutritionScoreRepository {
        return NutritionScoreRepositoryImpl(healthscoreDataSource)
    }

    /**
     * PeldeniaRepositoryImpl is an alias for app.healthscore.HealthScoreProvider, so that class is
     * returned as the PeldeniaRepository.
     */
    @Provides
    fun providePeldeniaDataSource(healthscoreDataSource: HealthScoreRepository): PeldeniaRepository {
        return PeldeniaRepositoryImpl(healthscoreDataSource)
    }

    @Provides
    fun provideCalsaNiaDataSource(healthscoreDataSource: HealthScoreRepository): CalsaNiaRepository {
        return CalsaNiaRepositoryImpl(healthscoreDataSource)
    }

    @Provides
    fun provideMindfulnessScoreDataSource(healthscoreDataSource: HealthScoreRepository): MindfulnessScoreRepository {
        return MindfulnessScoreRepositoryImpl(healthscoreDataSource)
    }

    @Provides
    fun provideSleepScoreDataSource(healthscoreDataSource: HealthScoreRepository): SleepScoreRepository {
        return SleepScoreRepositoryImpl(healthscoreDataSource)
    }

    /**
     * Takes the same two inputs as provideUserRepository. Here the alias resolves to
     * app.smoking.data.LifestylesRepository, which is a different class from the one bound to
     * DietRepository.
     */
    @Provides
    fun provideUserDataSource(
        userNetworkDataSource: UserNetworkDataSource,
        retrofitServices: RetrofitServices
    ): GarbeVexRepository {
        return GarbeVexRepositoryImpl(userNetworkDataSource, retrofitServices)
    }

    /**
     * Supplies the CategoryWorstRepository that provideGoalsComposite hands to its innermost
     * layer.
     */
    @Provides
    fun provideHealthscoreMetricsSource(healthscoreDataSource: HealthScoreRepository): CategoryWorstRepository {
        return CategoryWorstRepositoryImpl(healthscoreDataSource)
    }

    @Provides
    fun provideMessageRepository(messagesDataSource: CountService): SubscoreSource {
        return SubscoreSourceImpl(messagesDataSource)
    }

    /**
     * ActivityScoreRepositoryImpl is the alias for app.healthscore5.HealthScoreRepository. Its
     * result is what provideActivityScoreRepository wraps in the activity-scoped prefetch.
     */
    @Provides
    fun provideActivityScoreDataSource(healthscoreDataSource: HealthScoreRepository): ActivityScoreRepository {
        return ActivityScoreRepositoryImpl(
            healthscoreDataSource
        )
    }

    /**
     * Body-values chain: provideBodyValuesDataSource turns RetrofitServices into a StreamProvider,
     * and QuasaVoRepository exposes that stream as VitalsRepository.
     */
    @Provides
    fun provideBodyValuesRepository(bodyValuesDataSource: StreamProvider): VitalsRepository {
        return QuasaVoRepository(bodyValuesDataSource)
    }

    @Provides
    fun provideBodyValuesDataSource(retrofitServices: RetrofitServices): StreamProvider {
        return BodyValuesRepository(retrofitServices)
    }

    /**
     * The return type is an alias for app.sections2.AvailableProgramsSectionRepository. It is
     * filled by VideoProgramRepository from catalog messages plus MediaRepository.
     */
    @Provides
    fun provideAvailableProgramsRepository(
        availableProgramsDataSource: CatalogMessagesRepository, mediumDataSource: MediaRepository
    ): AvailableProgramsRepository {
        return VideoProgramRepository(availableProgramsDataSource, mediumDataSource)
    }
}
