package app.factories

import android.content.Context
import app.api.GoalsDataSource
import app.api.ScoreRepository
import app.api.SportsDataSource
import app.di4.RetrofitServices
import app.goals.completed.CompletedGoalsPrefetch
import app.goals.repository.CatalogGoalsRepository
import app.goals.repository.GoalRepository
import app.goals4.GoalsRepository
import app.goals6.UiModelMapper
import app.goals7.AvailableGoalsObservable
import app.goals7.AvailableGoalsSource
import app.goals7.FilterAvailableGoalsUseCase
import app.goals7.JoinedGoalsObservable
import app.healthscore3.MediaRepository
import app.messages.MessagesRepository
import app.score.AdviceItemMapper
import app.state2.StateProvider
import dagger.Module
import dagger.Provides
import domain.DomainModelCollection
import goals.CheckInGoalUseCase
import goals.GoalByKeyFetcher
import goals.GoalCompletionMessage
import goals.JoinGoalUseCase
import goals.api.GoalRepositoryImpl
import goals.api.GoalsApi
import goals.ui.card.GoalItemCardMapper
import goals.ui.card.GoalsCardMapper
import goals2.AvailableGoalsRepository
import goals2.GoalsRepositoryImpl
import goalstate.GoalStateRepository
import usecase.Provider

/**
 * The goals module, whose provider methods the factories beside it (EndpointFactory,
 * PolicyFactory, ClientFactory, ...) call: the goals API over the Retrofit services, the
 * repositories over it, and the use cases and mappers of the goals screens.
 */
@Module
class ProviderModule {

    @Provides
    fun provideEndpoint(host: RetrofitServices): GoalsApi = GoalRepositoryImpl(host)

    @Provides
    fun providePolicy(endpoint: GoalsApi, settings: MediaRepository): GoalsDataSource =
        GoalsRepositoryImpl(endpoint, settings)

    @Provides
    fun provideClient(client: GoalsApi, config: MediaRepository): SportsDataSource =
        AvailableGoalsRepository(client, config)

    @Provides
    fun provideSession(endpoint: GoalsApi, settings: MediaRepository): StateProvider =
        GoalsRepository(endpoint, settings)

    @Provides
    fun provideTransport(endpoint: GoalsApi, settings: MediaRepository): ScoreRepository =
        CatalogGoalsRepository(endpoint, settings)

    @Provides
    fun provideMetrics(endpoint: GoalsApi, settings: MediaRepository): GoalStateRepository =
        GoalRepository(endpoint, settings)

    @Provides
    fun provideCredential(token: StateProvider): CompletedGoalsPrefetch = CompletedGoalsPrefetch(token)

    @Provides
    fun provideLogger(logger: GoalRepository): CheckInGoalUseCase = CheckInGoalUseCase(logger)

    @Provides
    fun provideQueue(logger: GoalRepository): JoinGoalUseCase = JoinGoalUseCase(logger)

    @Provides
    fun provideReporter(logger: GoalRepository): GoalByKeyFetcher = GoalByKeyFetcher(logger)

    @Provides
    fun provideCache(storage: SportsDataSource): FilterAvailableGoalsUseCase = FilterAvailableGoalsUseCase(storage)

    @Provides
    fun provideRouter(sessions: GoalsDataSource): JoinedGoalsObservable = JoinedGoalsObservable(sessions)

    @Provides
    fun provideClock(clock: MessagesRepository): GoalCompletionMessage = GoalCompletionMessage(clock)

    @Provides
    fun provideStorage(context: Context): UiModelMapper = UiModelMapper(context)

    /**
     * The goals list's mappers: joined goals (with their title row), then the available goals.
     */
    @Provides
    fun provideInterceptors(context: Context): List<AdviceItemMapper> =
        listOf(GoalItemCardMapper(context), GoalsCardMapper(context))

    /**
     * The goals list's sources, in the order the list shows them: joined goals, the count of
     * completed goals (its row opens them), then available goals.
     */
    @Provides
    fun provideRequests(config: GoalsDataSource, auth: SportsDataSource): List<Provider<DomainModelCollection>> =
        listOf(JoinedGoalsObservable(config), AvailableGoalsSource(auth), AvailableGoalsObservable(auth))
}
