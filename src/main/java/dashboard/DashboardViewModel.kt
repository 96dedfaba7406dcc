/*
 * Builds the activity dashboard as a list of reactive UI section streams. Injected use cases
 * supply the activity score, subcategory deltas, connected trackers and articles, and
 * getDataSources maps each stream to UiModel rows alongside the goal and partner-program streams
 * from the parent class. Injection runs in init before refreshGoals, so the lateinit use cases are
 * set before any stream is built.
 */
package dashboard

import app.dashboard.activity.ActivityScoreDomainModel
import app.dashboard.activity.ActivityScorePrefetch
import app.dashboard.activity.DashboardPrefetch
import android.app.Application
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import app.R
import articles.ArticleCategory2
import assessment.category.CountResult
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import app.dashboard5.createModeButton
import app.dashboard5.DashboardUiModel
import app.di2.InjectorProvider
import app.goals.model2.GoalCategory
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import app.subcategory.SubcategorySummaryUiModel
import javax.inject.Inject
import app.model.DashboardDomainModel
import app.model.DeltaModel
import app.programs9.ProgramArea
import app.score.ScoreTextMapper
import app.articles.sections.SubcategoryArticlesSectionUseCase
import app.category.CoachCategory
import app.summary.ui.GoalsSectionViewModel
import app.tracker.TrackersSingleProvider
import app.trackers.ui.TrackerConnectionMapper
import ui.row.UiModel

/**
 * Activity data view model
 */
class DashboardViewModel(app: Application) : GoalsSectionViewModel(app) {

    @Inject
    lateinit var getActivityScoreUseCase: ActivityScorePrefetch

    @Inject
    lateinit var getActivitySubcategoryDashboardUseCase: DashboardPrefetch

    @Inject
    lateinit var getConnectedTrackersUseCase: TrackersSingleProvider

    @Inject
    lateinit var buildSubcategoryArticlesSectionUseCase: SubcategoryArticlesSectionUseCase

    /**
     * The Application must implement InjectorProvider, or this cast throws ClassCastException
     * while the view model is being constructed.
     */
    init {
        (app as InjectorProvider).injector.inject(this)
        this.refreshGoals()
    }

    override fun getDataSources(): List<Observable<List<UiModel>>> {
        // combineLatest emits only once both the score and the message counter have emitted, then
        // again whenever either one changes.
        val activityScoreItemsObservable: Observable<List<UiModel>> = Observable.combineLatest(
            getActivityScoreUseCase.invoke(),
            subscoreMessageCounterUseCase.execute(CoachCategory.ASSESSMENT_ACTIVITY),
            BiFunction<ActivityScoreDomainModel, CountResult, List<UiModel>> { activityScoreResult, messageCounter ->
                if (activityScoreResult.value == null) {
                    // A null score value yields no summary row instead of a row with blank values.
                    emptyList()
                } else {
                    listOf(buildActivityItem(activityScoreResult, messageCounter))
                }
            }
        )


        val dashboardSectionUiObservable =
            getActivitySubcategoryDashboardUseCase.invoke().map { buildSubcategoryItems(it) }

        val connectedTrackersUiObservable =
            getConnectedTrackersUseCase.invoke().map { TrackerConnectionMapper(getApplication()).toSectionItems(it) }

        val articlesSectionUiObservable =
            buildSubcategoryArticlesSectionUseCase.invoke(ArticleCategory2.ACTIVITY).map { mapSubcategoryDomainModels(it) }

        // Each entry is one section stream; goals and partner programs come from parent helpers
        // limited to the activity area, the rest from this class.
        return listOf(
            activityScoreItemsObservable,
            getGoalCategoryModels(GoalCategory.ACTIVITY),
            getPartnerPrograms(ProgramArea.ACTIVITY),
            dashboardSectionUiObservable,
            connectedTrackersUiObservable,
            articlesSectionUiObservable
        )
    }

    /**
     * All delta items go into a single DashboardUiModel section; other item types are dropped, and
     * an empty delta list still yields the section with no buttons.
     */
    private fun buildSubcategoryItems(collection: DashboardDomainModel): List<UiModel> {
        // keep only the delta items
        val models = collection.items.filterIsInstance<DeltaModel>()
            .map {
                // ContextIntegerHandler is the click callback: it launches the item screen for a
                // non-null id and does nothing for null.
                it.createModeButton(getApplication(), true, false, false, false, ContextIntegerHandler)
            }

        return listOf(
            DashboardUiModel(
                models,
                R.string.activity_subcategories_title,
                false
            )
        )
    }


    /**
     * The same score value feeds both the value text and the score title, and the message text is
     * formatted from the unread-message count.
     */
    private fun buildActivityItem(activityScore: ActivityScoreDomainModel, messageCounter: CountResult): UiModel = SubcategorySummaryUiModel(
        R.drawable.ic_activity_dark, getStringById(R.string.activity_title),
        getStringForValue(activityScore.value), formatScore(activityScore.value),
        resultMessageFormatter.formatResultMessage(messageCounter, getApplication()), Category.ASSESSMENT_ACTIVITY
    )

    /**
     * Maps a score in 0..1000 to a title resource via ScoreTextMapper and resolves it to text;
     * returns null whenever the mapper gives no resource.
     */
    @VisibleForTesting
    fun formatScore(@IntRange(from = 0, to = 1000) score: Int?): String? =
        ScoreTextMapper.getScoreTitle(score)?.run(::getStringById)
}
