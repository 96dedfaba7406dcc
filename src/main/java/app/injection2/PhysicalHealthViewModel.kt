/*
 * Builds the physical health screen's rows from seven reactive sources, each emitting a
 * List<UiModel>. The injected fields must be set in init before refreshGoals runs. combineLatest
 * pairs the physical score with a message count to produce the summary card. Collections from the
 * body value, heart rate and bloodwork sources become rows through BodyValuesMapper plus one
 * footer ActionRow per section. Tapping one of these rows posts a BodyDestination, wrapped in a
 * SingleEvent, to sectionsLiveData for the view to navigate.
 */
package app.injection2

import android.app.Application
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import articles.ArticleCategory2
import app.articles.sections.SubcategoryArticlesSectionUseCase
import assessment.category.CountResult
import app.domain.BloodworksDomainModel
import app.domain.BodyPhysicalValuesDomainModel
import app.domain.BodyTitleDomainModel
import vitalsdomain.BloodworksFooterDomainModel
import vitalsdomain.PhysicalValuesFooterDomainModel
import vitalsdomain.HeartRatesFooterDomainModel
import app.domain.HeartrateDomainModel
import app.bodyvalues2.BodyNavigator.BodyDestination
import app.bodyvalues2.BodyValuesMapper
import app.category.CoachCategory
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import app.score.ScoreTextMapper
import app.score.SingleEvent
import app.di2.InjectorProvider
import domain.DomainModel
import domain.DomainModelCollection
import kotlin.text.capitalize
import app.health2.PhysicalHealthUseCase
import app.health2.PhysicalScoreDomainModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import app.programs9.ProgramArea
import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.subcategory.SubcategorySummaryUiModel
import app.summary.ui.GoalsSectionViewModel
import app.summary.ui.RowMapper
import ui.row.ActionRow
import ui.row.UiModel
import usecase.Provider
import app.vitals.mapping.BloodworksSource
import app.vitals.mapping.HeartRatesSource
import app.vitals.mapping.PhysicalValuesSource

/**
 * [GoalsSectionViewModel] for the physical health screen.
 */
class PhysicalHealthViewModel(app: Application) :
    GoalsSectionViewModel(app) {
    /**
     * Invoked with no arguments, it yields the score stream that combinePhysicalScore receives.
     */
    @Inject
    lateinit var getPhysicalScoreUseCase: PhysicalHealthUseCase

    /**
     * Each emission of this source is rebuilt into body value rows by buildBodyValueSections.
     */
    @Inject
    lateinit var getBodyValuesUseCase: PhysicalValuesSource

    @Inject
    lateinit var getHeartRatesUseCase:  HeartRatesSource

    /**
     * Each emission of this source is rebuilt into bloodwork rows by buildBloodworkSections.
     */
    @Inject
    lateinit var getBloodworksUseCase:  BloodworksSource

    @Inject
    lateinit var buildSubcategoryArticlesSectionUseCase:  SubcategoryArticlesSectionUseCase

    /**
     * Its single domain model goes through subcategoryPrivacyPolicyDomainUiModelsMapper, which may
     * yield no row.
     */
    @Inject
    lateinit var getPrivacyPolicyUseCase: Provider<DomainModel>

    @Inject
    lateinit var subcategoryPrivacyPolicyDomainUiModelsMapper: RowMapper

    /**
     * Supplies the isImperial and isMgDl unit flags, read again each time a section is mapped.
     */
    @Inject
    lateinit var sharedPreferencesManager: Preferences

    /**
     * This publishes the tap events from the data rows to the view.
     */
    val sectionsLiveData = MutableLiveData<SingleEvent<BodyDestination>>()

    /**
     * Injects dependencies into the ViewModel.
     */
    init {
        (app as InjectorProvider).injector.inject(this)
        // Injection must come first, because reading any lateinit field before it is set throws
        // UninitializedPropertyAccessException.
        refreshGoals()
    }

    /**
     * Returns the sources in a fixed order without subscribing to them; each observable maps its
     * own domain data to rows independently.
     */
    override fun getDataSources(): List<Observable<List<UiModel>>> {
        // Build the physical health summary item.

        val physicalResultObservable: Observable<List<UiModel>> = Observable.combineLatest(
            getPhysicalScoreUseCase(),
            subscoreMessageCounterUseCase.execute(CoachCategory.ASSESSMENT_PHYSICALHEALTH),
            combinePhysicalScore(this)
        )

        // Build the body values sections.
        fun buildBodyValueSections(domainModelCollection: DomainModelCollection): List<UiModel> =
            domainModelCollection.items.mapNotNull {
                // Each domain item becomes a list of rows, or null for an unknown type. mapNotNull
                // drops the nulls and flatten concatenates the rest. For example, a title, a
                // values model and a footer give the title rows, the value rows and one ActionRow,
                // in that order.
                when(it) {
                    is BodyTitleDomainModel -> BodyValuesMapper.bodyTitleItems(getApplication(), it, sectionsLiveData)
                    is BodyPhysicalValuesDomainModel -> BodyValuesMapper.bodyPhysicalItems(getApplication(), it, sectionsLiveData, sharedPreferencesManager.isImperial)
                    is PhysicalValuesFooterDomainModel -> listOf(ActionRow(getStringById(ResourceIdsTwo.emptySectionAction).capitalize()) { sectionsLiveData.value = SingleEvent(BodyDestination.BodyValuesDestination) })
                    else -> {
                        AppLog.logInfo("Invalid body values section domain model: $domainModelCollection")
                        // Returning null removes only this item; the other items in the collection
                        // are still mapped.
                        null
                    }
                }
            }.flatten()

        // The collection is rebuilt on every emission, so the unit flag is read again each time.
        val bodyValuesResultObservable: Observable<List<UiModel>> =
            getBodyValuesUseCase().map { buildBodyValueSections(it) }

        // Build the heart rate sections.
        fun buildHeartRateSections(domainModelCollection: DomainModelCollection): List<UiModel> =
            domainModelCollection.items.mapNotNull {
                // Follows the same pattern as the body values, except that no unit flag is passed
                // and the footer targets HeartRateDestination.
                when (it) {
                    is BodyTitleDomainModel -> BodyValuesMapper.bodyTitleItems(getApplication(), it, sectionsLiveData)
                    is HeartrateDomainModel -> BodyValuesMapper.heartRateItems(getApplication(), it, sectionsLiveData)
                    is HeartRatesFooterDomainModel -> listOf(ActionRow(getStringById(ResourceIdsTwo.emptySectionAction).capitalize()) { sectionsLiveData.value = SingleEvent(BodyDestination.HeartRateDestination) })
                    else -> {
                        AppLog.logInfo("Invalid body values section domain model: $domainModelCollection")
                        // Returning null drops this item, so an unknown model type never stops the
                        // section from rendering.
                        null
                    }
                }
            }.flatten()

        val heartRateResultObservable: Observable<List<UiModel>> =
            getHeartRatesUseCase().map { buildHeartRateSections(it) }

        // Build the bloodwork sections.
        fun buildBloodworkSections(domainModelCollection: DomainModelCollection): List<UiModel> =
            domainModelCollection.items.mapNotNull {
                // Bloodwork values are mapped using the isMgDl flag, and the footer sends
                // QuasaVoDestination.
                when (it) {
                    is BodyTitleDomainModel -> BodyValuesMapper.bodyTitleItems(getApplication(), it, sectionsLiveData)
                    is BloodworksDomainModel -> BodyValuesMapper.bloodValueItems(getApplication(), it, sectionsLiveData, sharedPreferencesManager.isMgDl)
                    is BloodworksFooterDomainModel -> listOf(ActionRow(getStringById(ResourceIdsTwo.emptySectionAction).capitalize()) { sectionsLiveData.value = SingleEvent(BodyDestination.QuasaVoDestination) })
                    else -> {
                        AppLog.logInfo("Invalid body values section domain model: $domainModelCollection")
                        // Returning null drops this item while the remaining bloodwork rows are
                        // kept.
                        null
                    }
                }
            }.flatten()

        // The section is rebuilt from scratch on every emission of getBloodworksUseCase.
        val bloodworkResultObservable: Observable<List<UiModel>> =
            getBloodworksUseCase().map { buildBloodworkSections(it) }

        // Build the articles section.
        fun buildArticleSections(domainModelCollection: DomainModelCollection): List<UiModel> =
            mapSubcategoryDomainModels(domainModelCollection)

        // Articles are always requested for ArticleCategory2.PHYSICAL_HEALTH, and the rows come
        // from the inherited mapSubcategoryDomainModels.
        val articlesSectionResultObservable: Observable<List<UiModel>> =
            buildSubcategoryArticlesSectionUseCase(ArticleCategory2.PHYSICAL_HEALTH).map { buildArticleSections(it) }

        // Build the privacy policy section.
        val privacyPolicyObservable: Observable<List<UiModel>> =
            getPrivacyPolicyUseCase().map {
                // When the mapper returns null, an empty list is emitted, so the source still
                // emits but contributes no rows.
                subcategoryPrivacyPolicyDomainUiModelsMapper.map(it)?.let { item -> listOf(item) } ?: listOf() }

        // Create the data sources.
        return listOf(
            physicalResultObservable,
            privacyPolicyObservable,
            getPartnerPrograms(ProgramArea.PHYSICAL_HEALTH),
            bodyValuesResultObservable,
            heartRateResultObservable,
            bloodworkResultObservable,
            articlesSectionResultObservable)
    }

    /**
     * combineLatest emits only after both the score and the count have emitted once. After that,
     * every new value from either source rebuilds the card.
     */
    private fun combinePhysicalScore(vm: PhysicalHealthViewModel) = BiFunction<PhysicalScoreDomainModel, CountResult, List<UiModel>> { physicalScoreResult, messageCounter ->
        if (physicalScoreResult.value == null) {
            // A null score value yields no card at all rather than a card with an empty score.
            listOf()
        } else {
            // The result holds exactly one summary card, built from the latest score and message
            // count.
            listOf(vm.buildPhysicalHealthItem(physicalScoreResult, messageCounter))
        }
    }

    /**
     * Builds the physical health item for the score card.
     */
    private fun buildPhysicalHealthItem(physicalHealthScoreCard: PhysicalScoreDomainModel, count: CountResult): UiModel =
        SubcategorySummaryUiModel(DrawableRes2.physicalHealthIcon,
            getStringById(ResourceIdsTwo.physicalHealthTitle),
            getStringForValue(physicalHealthScoreCard.value),
            feedback = formatScore(physicalHealthScoreCard.value),
            linkText = resultMessageFormatter.formatResultMessage(count, getApplication()),
            category = Category.ASSESSMENT_PHYSICALHEALTH)

    /**
     * score is annotated to the range 0 to 1000 and may be null. ScoreTextMapper.getScoreFooter
     * maps it to a string resource id, which is then resolved. The function returns null when the
     * mapper gives no id.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun formatScore(@IntRange(from = 0, to = 1000)score: Int?): String? = ScoreTextMapper.getScoreFooter(score)?.let { getStringById(it) }
}
