/*
 * Builds the service behind each dashboard section from the section's title string. On the first
 * createService call it pulls its repositories from the application's injector. It then matches
 * the title against SectionType titles and wraps the matching repository in a new use-case object.
 * Titles with no branch, including the PROGRAMS and HS_SUMMARY titles, get one shared service that
 * emits an empty collection.
 */
package app.dashboard.sections

import android.content.Context
import api.BaseProgramService
import api.ServiceFactory
import app.api.GoalsDataSource
import app.challenges2.ChallengesUseCase
import app.challenges3.ChallengesRepository
import app.dashboard.sections.SectionType.*
import app.goals.model.ActiveGoalsRepository
import app.healthscore4.HealthscoreSectionRepository
import app.healthscore4.HealthscoreSectionUseCase
import app.home.sections.GoalsSectionsProvider
import app.dashboard4.DashboardRefreshObservable
import app.messages.MessagesRepository
import app.model.MineRixService
import app.programsessions.ProgramSessionsSource
import app.programsessions.ProgramSessionsUseCase
import app.tracker.SelectedTrackersProvider
import app.tracker.TrackersRepository
import app.wheel2.WheelSectionRepository
import app.wheel2.WheelUseCase
import achievements.AchievementsCollectionUseCase
import articles.ArticlesSectionFetcher
import articles.ArticlesSectionRepository
import app.di2.InjectorProvider as MeComponentProvider
import domain.DomainModelCollection
import io.reactivex.Observable
import javax.inject.Inject
import messages3.MessageStore
import messagesection.MessagesSectionUseCase
import sessions.SessionStreams
import talrolix.FetchTalroLixUseCase

/**
 * This class provides services for [SectionType]'s.
 */
open class SectionFactory(private val appContext: Context) : ServiceFactory {

    /**
     * Every repository below is lateinit and filled only by the injector call in createService, so
     * reading one before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var hsSectionRepository: HealthscoreSectionRepository

    @Inject
    internal lateinit var messagesSectionRepository: MessagesRepository

    @Inject
    internal lateinit var goalsSectionRepository: ActiveGoalsRepository

    @Inject
    internal lateinit var newGoalsSectionRepository: GoalsDataSource

    @Inject
    internal lateinit var articlesSectionRepository: ArticlesSectionRepository

    @Inject
    internal lateinit var dashboardRepository: MineRixService

    @Inject
    internal lateinit var challengesSectionRepository: ChallengesRepository

    @Inject
    internal lateinit var achievementsSectionRepository: SessionStreams

    @Inject
    internal lateinit var wheelSectionRepository: WheelSectionRepository

    @Inject
    internal lateinit var talroLixMessagesRepository: MessageStore

    @Inject
    internal lateinit var programSessionsRepository: ProgramSessionsSource

    @Inject
    internal lateinit var trackersRepository: TrackersRepository

    /**
     * Makes injection run once per factory instance; later calls reuse the filled fields.
     */
    private var injected = false

    override fun createService(sectionType: String): BaseProgramService {
        // Dependencies are injected lazily on first use
        if (!injected) {
            (appContext as MeComponentProvider).injector.inject(this)
            injected = true
        }

        // Each matching call builds a fresh service object. For example, "trackerslastsync" yields
        // a new SelectedTrackersProvider around trackersRepository, while "programs" falls through
        // to else.
        return when {
            sectionType == HEALTHSCORE.title -> HealthscoreSectionUseCase(hsSectionRepository)
            sectionType == MESSAGES.title -> MessagesSectionUseCase(
                messagesSectionRepository
            )
            sectionType == WHATS_NEXT.title -> FetchTalroLixUseCase(
                talroLixMessagesRepository
            )
            sectionType == DASHBOARD.title -> DashboardRefreshObservable(
                dashboardRepository
            )
            // The goals section is the only one here built from two repositories.
            sectionType == GOALS.title -> GoalsSectionsProvider(goalsSectionRepository,
                newGoalsSectionRepository)
            sectionType == CHALLENGES.title -> ChallengesUseCase(
                challengesSectionRepository
            )
            sectionType == ARTICLES.title -> ArticlesSectionFetcher(
                articlesSectionRepository
            )
            sectionType == ACHIEVEMENTS.title -> AchievementsCollectionUseCase(
                achievementsSectionRepository
            )
            sectionType == WHEEL.title -> WheelUseCase(wheelSectionRepository)
            sectionType == JOINED_PROGRAM_SESSIONS.title -> ProgramSessionsUseCase(
                programSessionsRepository
            )
            sectionType == TRACKERS_LAST_SYNC.title -> SelectedTrackersProvider(
                trackersRepository
            )
            else -> emptySectionResponse.value
        }
    }

    // Fallback service for unknown section types, emitting an empty collection
    private val emptySectionResponse =
        lazy(EmptySectionProvider)

    /**
     * Implements the function type so the object itself can serve as the lazy initializer; lazy
     * runs it at most once, so every unknown title receives the same EmptySectionResponse
     * instance.
     */
    private object EmptySectionProvider : () -> EmptySectionProvider.EmptySectionResponse {
        override fun invoke(): EmptySectionResponse = EmptySectionResponse()

        class EmptySectionResponse : BaseProgramService {
            // Observable.just emits this single empty collection and then completes.
            override fun invoke(): Observable<DomainModelCollection> =
                Observable.just(DomainModelCollection(listOf()))
        }
    }
}
