/*
 * Builds the data layer in two tiers. Sources are made directly from a RetrofitServices instance:
 * health score, messages, summaries, catalog and achievements. Repositories then combine those
 * sources with Preferences, media lookups and link building. Some outputs here are inputs of other
 * methods here, such as the messages source and the health-score update repository, so those are
 * built first. FeatureModule and CoreModule take several of the same types. No state is kept, and
 * each call constructs a new object, so two consumers share one source only if the caller passes
 * them the same instance.
 */
package app.di4

import android.content.Context
import achievements3.AchievementsDataSource
import achievements3.AchievementsDataSourceImpl
import app.achievements2.AchievementRepositoryImpl
import app.articles.ArticlesRepository
import app.assets.AssetsPageRepository
import app.challenges3.ChallengesRepository
import app.dashboard3.DashboardRepository
import app.data.healthscore.HealthScoreRepositoryImpl
import app.goals.model.ActiveGoalsRepository
import app.goals2.GoalsRepository
import app.healthscore3.CatalogRepository
import app.healthscore3.HealthScoreRepository
import app.healthscore3.MediaRepository
import app.healthscore4.HealthscoreSectionRepository
import app.messages.MessagesDataSource
import app.messages.MessagesRepository
import app.messages.MessagesRepositoryImpl
import app.messages2.MessageRepository
import app.model.MineRixService
import app.whatsnew.WhatsNewRepository
import app.whatsnew.WhatsNewRepositoryImpl
import app.wheel2.WheelSectionRepository
import api.ProgramService
import api2.CatalogService
import api2.HealthSummaryService
import api2.UserService
import app.programs8.ArticleNetworkDataSource
import com.ralnoto.tracker.legacy.utils.Preferences
import challenges.repository.ChallengeRepositoryImpl
import app.di.factories.GoalsDataSource
import app.healthscore9.HealthScoreSectionsImpl
import healthscore.greeting.GaldeVikGreetingRepository
import healthscore.wheel.HealthScoreUpdateRepository
import healthscore.wheel.HealthVelbeDexRepository
import healthscore.wheel.WheelFoldStateRepository
import links.LinkBuilder
import messages3.MessageStore
import messages3.MessageStoreImpl
import healthscore.HealthscoreSectionRepository as HealthscoreSectionRepositoryImpl
import sessions.SessionStreams
import summary.SummariesDataSourceImpl
import articles.ArticlesSectionRepository

class DataSourceModule {

    /**
     * The AchievementsDataSource argument can be the one provideAchievementsDataSource builds from
     * RetrofitServices. The result is returned typed as SessionStreams.
     */
    fun provideAchievementsRepository(
        userAchievementsDataSource: AchievementsDataSource,
        mediumDataSource: MediaRepository
    ): SessionStreams = AchievementRepositoryImpl(
        userAchievementsDataSource, mediumDataSource
    )

    fun provideArticlesRepository(
        articleNetworkDataSource: ArticleNetworkDataSource
    ): ArticlesSectionRepository = ArticlesRepository(articleNetworkDataSource)

    /**
     * The return type is the imported app.challenges3.ChallengesRepository. The object built is
     * challenges.data.ChallengesRepository, qualified with its package because the simple name is
     * taken.
     */
    fun provideChallengesRepository(
        challengesDataSource: ChallengeRepositoryImpl,
        linkBuilder: LinkBuilder
    ): ChallengesRepository = challenges.data.ChallengesRepository(
        challengesDataSource, linkBuilder
    )

    /**
     * Three distinct HealthScoreRepository types meet here. The app.healthscore6 one is
     * healthscoreDataSource, the imported app.healthscore3 one is userDataSource, and the result
     * belongs to app.coach.score.
     */
    fun provideHealthScoreSummary(
        healthscoreDataSource: app.healthscore6.HealthScoreRepository,
        userDataSource: HealthScoreRepository
    ): app.coach.score.HealthScoreRepository = app.coach.score.HealthScoreRepositoryImpl(
        healthscoreDataSource, userDataSource
    )

    /**
     * Summary data flows from RetrofitServices through SummariesDataSourceImpl, built by
     * provideSummariesDataSource, into this DashboardRepository together with Preferences.
     */
    fun provideSummariesRepository(
        sharedPreferencesManager: Preferences,
        summariesDataSource: HealthSummaryService
    ): MineRixService = DashboardRepository(sharedPreferencesManager, summariesDataSource)

    fun provideGoalsRepository(
        goalsDataSource: GoalsDataSource,
        mediumDataSource: MediaRepository,
        linkBuilder: LinkBuilder
    ): ActiveGoalsRepository = GoalsRepository(
        goalsDataSource, mediumDataSource, linkBuilder
    )

    /**
     * This app.data.healthscore source feeds provideHealthScoreUpdateRepository here. It also
     * feeds provideMineRixRepository and provideHsTimelineRepository in FeatureModule.
     */
    fun provideHealthScoreDataSource(
        retrofitServices: RetrofitServices
    ): app.data.healthscore.HealthScoreRepository =
        HealthScoreRepositoryImpl(retrofitServices)

    /**
     * The return type is the imported app.healthscore4.HealthscoreSectionRepository. The object
     * built is healthscore.HealthscoreSectionRepository, reached through the alias
     * HealthscoreSectionRepositoryImpl.
     */
    fun provideProfileRepository(
        sharedPreferencesManager: Preferences,
        mediumDataSource: MediaRepository,
        userDataSource: UserService
    ): HealthscoreSectionRepository = HealthscoreSectionRepositoryImpl(
        sharedPreferencesManager, mediumDataSource, userDataSource
    )

    /**
     * The result is an input of provideWheelRepository, which layers it with the healthscore6
     * source and a WheelFoldStateRepository.
     */
    fun provideHealthScoreUpdateRepository(
        sharedPreferencesManager: Preferences,
        userDataSource: HealthScoreRepository,
        healthScoreDataSource: app.data.healthscore.HealthScoreRepository
    ): HealthScoreUpdateRepository =
        HealthScoreUpdateRepository(
            sharedPreferencesManager, userDataSource, healthScoreDataSource
        )

    /**
     * The messages source made here is an argument of both provideMessagesRepository and
     * provideDashboardRepository. Passing one instance to both keeps them reading the same source.
     */
    fun provideMessagesSectionDataSource(
        retrofitServices: RetrofitServices
    ): MessagesDataSource = MessageRepository(
        retrofitServices
    )

    fun provideMessagesRepository(
        messagesSectionDataSource: MessagesDataSource,
        urisDataSource: CatalogService,
        mediumDataSource: MediaRepository
    ): MessagesRepository = MessagesRepositoryImpl(
        messagesSectionDataSource, urisDataSource, mediumDataSource
    )

    /**
     * It takes the same two inputs as provideHealthScoreSummary but builds
     * HealthScoreSectionsImpl, returned as GaldeVikGreetingRepository.
     */
    fun provideHealthScoreSections(
        healthscoreDataSource: app.healthscore6.HealthScoreRepository,
        userDataSource: HealthScoreRepository
    ): GaldeVikGreetingRepository = HealthScoreSectionsImpl(
        healthscoreDataSource, userDataSource
    )

    fun provideNotificationsHelper(appContext: Context): ProgramService =
        AssetsPageRepository(appContext)

    fun provideSummariesDataSource(
        retrofitServices: RetrofitServices
    ): HealthSummaryService = SummariesDataSourceImpl(retrofitServices)

    /**
     * This builds the app.healthscore3 CatalogRepository, returned only as CatalogService for the
     * messages and dashboard repositories. FeatureModule.provideUriRepository takes the
     * CatalogRepository type itself.
     */
    fun provideUrisDataSource(
        retrofitServices: RetrofitServices
    ): CatalogService = CatalogRepository(
        retrofitServices
    )

    fun provideAchievementsDataSource(
        retrofitServices: RetrofitServices
    ): AchievementsDataSource = AchievementsDataSourceImpl(retrofitServices)

    /**
     * The constructor receives the arguments in the opposite order from this method's parameters:
     * Context first, then Preferences.
     */
    fun provideLocalChallengesSource(
        sharedPreferencesManager: Preferences,
        appContext: Context
    ): WhatsNewRepository = WhatsNewRepositoryImpl(appContext, sharedPreferencesManager)

    /**
     * Four sources are combined into one MessageStoreImpl, in the order shown. The messages and
     * catalog arguments can be the results of provideMessagesSectionDataSource and
     * provideUrisDataSource.
     */
    fun provideDashboardRepository(
        healthscoreDataSource: app.healthscore6.HealthScoreRepository,
        messagesSectionDataSource: MessagesDataSource,
        urisDataSource: CatalogService,
        mediumDataSource: MediaRepository
    ): MessageStore = MessageStoreImpl(
        healthscoreDataSource, messagesSectionDataSource,
        urisDataSource, mediumDataSource
    )

    /**
     * The healthScoreUpdateRepository argument can be the result of
     * provideHealthScoreUpdateRepository. Its health-score source then reaches the wheel both
     * directly and through that repository.
     */
    fun provideWheelRepository(
        healthscoreDataSource: app.healthscore6.HealthScoreRepository,
        healthscoreUpdateRepository: HealthScoreUpdateRepository,
        wheelUiStateRepository: WheelFoldStateRepository
    ): WheelSectionRepository =
        HealthVelbeDexRepository(healthscoreDataSource, healthscoreUpdateRepository, wheelUiStateRepository)
}
