/*
 * Builds the nutrition category screen as a list of UI row streams and lets the user change the
 * diet setting through a picker dialog. Dependencies are injected in init before refreshGoals
 * runs. getDataSources returns five observables in a fixed order: score, nutrition goals, diet
 * options, partner programs and articles. Each diet row holds its own MutableLiveData label, which
 * the picker updates once the save use case returns a DietSection. Save subscriptions are kept in
 * the shared disposables.
 */
package app.nutrition2

import android.app.Application
import android.content.Context
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModelCollection
import articles.ArticleCategory2
import app.articles.sections.SubcategoryArticlesSectionUseCase
import app.category.CoachCategory
import app.diet.DietOptionLabels
import app.diet2.DietOptionsSectionSource
import app.diet2.DietSection
import app.diet2.DietSectionLoader
import app.diet2.EmptyDietSection
import app.diet2.NoneDietSection
import app.diet3.DietItemModel
import app.di2.InjectorProvider
import app.goals.model2.GoalCategory
import app.ids.R
import app.nutrition.NutritionScoreDomainModel
import app.nutrition.NutritionScoreProvider
import app.score.ScoreTextMapper
import app.subcategory.SubcategorySummaryUiModel
import app.summary.ui.GoalsSectionViewModel
import ui.row.TitleRow
import ui.row.UiModel
import assessment.category.CountResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.programs9.ProgramArea
import strings.normalizeTitle

/*
 * Nutrition view model: nutrition score, articles, goals, diet and brands.
 */
class NutritionViewModel(app: Application) : GoalsSectionViewModel(app) {

    /* inject */
    lateinit var getNutritionScoreUseCase: NutritionScoreProvider
    /**
     * Like the other lateinit use cases here, this is set by the injector in init, and reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var buildSubcategoryArticlesSectionUseCase: SubcategoryArticlesSectionUseCase
    lateinit var buildDietOptionsSectionUseCase: DietOptionsSectionSource
    lateinit var saveDietOptionsUseCase: DietSectionLoader

    /**
     * The application must implement InjectorProvider or this cast throws ClassCastException, and
     * injection runs first so every field read afterwards is assigned.
     */
    init {
        (app as InjectorProvider).injector.inject(this)

        refreshGoals()
    }

    /**
     * combineLatest emits a score section only after both the score and the message counter have
     * emitted, then again on each later emission of either.
     */
    override fun getDataSources(): List<Observable<List<UiModel>>> {
        // nutrition score
        val nutritionScore = Observable.combineLatest(
            getNutritionScoreUseCase(),
            subscoreMessageCounterUseCase.execute(CoachCategory.ASSESSMENT_NUTRITION),
            { nutritionScoreResult, messageCounter -> createNutritionScoreSection(nutritionScoreResult, messageCounter) })

        // diet / dietary pattern options
        val dietOptionsUiObservable = buildDietOptionsSectionUseCase()
            .map(::mapDietOptionsSectionDomainModels)

        // articles
        val articlesSectionUiObservable = buildSubcategoryArticlesSectionUseCase(ArticleCategory2.NUTRITION)
            .map(::mapSubcategoryDomainModels)

        // Nutrition goals and partner programs come from helpers this class does not define; only
        // the other three streams are built here.
        return listOf(
            nutritionScore,
            getGoalCategoryModels(GoalCategory.NUTRITION),
            dietOptionsUiObservable,
            getPartnerPrograms(ProgramArea.NUTRITION),
            articlesSectionUiObservable)
    }

    /**
     * Creates the nutrition score section of this category screen. e.g. contains the nutrition score itself,
     * the title, etc.
     */
    private fun createNutritionScoreSection(
        nutritionScoreResult: NutritionScoreDomainModel,
        messageCounter: CountResult
    ): List<UiModel> {
        // is the score available?
        val score = nutritionScoreResult.value ?: return emptyList()

        // yes: create section with all required elements
        return listOf(SubcategorySummaryUiModel(
            iconResId = R.drawable.ic_nutrition_score,
            title = getStringById(R.string.nutrition_score_title),
            category = Category.ASSESSMENT_NUTRITION,
            scoreLevel = getStringForValue(nutritionScoreResult.value),
            feedback = formatScore(nutritionScoreResult.value),
            linkText = resultMessageFormatter
                .formatResultMessage(messageCounter, getApplication())))

    }

    /**
     * DietSection and NoneDietSection each become a diet row with its own LiveData and picker
     * handler, and EmptyDietSection becomes a title row. Any other item throws
     * NoWhenBranchMatchedException inside the Rx map, which turns into an error on the diet
     * options stream.
     */
    private fun mapDietOptionsSectionDomainModels(domainModels: DomainModelCollection): List<UiModel> {
        return domainModels
            .items
            .map { domainModel ->
                when (domainModel) {

                    is DietSection -> {
                        // init model
                        val optionsMapper = DietOptionLabels(getApplication())
                        // The row starts with the label of the chosen diet. The picker writes to
                        // this same LiveData, so a saved choice updates the row.
                        val data = MutableLiveData(optionsMapper.toLabel(domainModel.diet))

                        // The click lambda receives a Context and opens the picker bound to this
                        // row's LiveData.
                        DietItemModel(dietLiveData = data) {
                            showDietPicker(data, it)
                        }
                    }

                    is NoneDietSection -> {
                        // init model
                        val optionsMapper = DietOptionLabels(getApplication())
                        // When no diet is chosen, the row shows the select prompt for this section
                        // instead of a diet label.
                        val data = MutableLiveData(optionsMapper.getSelectLabelFor(domainModel))

                        DietItemModel(dietLiveData = data) {
                            showDietPicker(data, it)
                        }
                    }

                    is EmptyDietSection -> TitleRow(title = getStringById(R.string.diet_options_popup_title))

                    // others are not applicable
                    else -> throw NoWhenBranchMatchedException()

                }
            }
    }

    /**
     * Shows four diet labels in a list dialog. A choice that differs from the current label is
     * converted back to a domain value and saved, and the row label is then set on the main thread
     * from the first returned item.
     */
    private fun showDietPicker(data: MutableLiveData<String>, context: Context) {
        // init diet options
        val optionsMapper = DietOptionLabels(context)
        val options = arrayOf<CharSequence>(
            optionsMapper.getPescatarianLabel(), optionsMapper.getVeganLabel(), optionsMapper.getVegetarianLabel(),
            optionsMapper.getNoneLabel())

        val title = context
            .getString(R.string.diet_options_popup_title)
            .normalizeTitle()

        // show dialog
        val initiallySelectedOption = data.value

        AlertDialog
            .Builder(context, R.style.AlertDialogCustom)
            .setTitle(title)
            .setItems(options) { _, selectedIndex ->
                val selectedOption = options[selectedIndex].toString()

                // update diet setting?
                if (selectedOption == initiallySelectedOption) {
                    // Comparing label text skips the save when the user re-selects the current
                    // diet, e.g. tapping the vegan label while the row already shows it.
                    return@setItems
                }

                // save the selected diet, then update the selection in ui
                val dietValue = optionsMapper.toDomainValue(selectedOption)
                // Errors are only logged, so a failed save leaves the row label unchanged.
                disposables.add(saveDietOptionsUseCase
                    .execute(dietValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { domainModels ->
                            val domainModel = domainModels.items.firstOrNull()
                            // The label changes only if the first result is a DietSection with a
                            // non-null diet. An empty list, another type or a null diet leaves the
                            // old label.
                            if (domainModel !is DietSection) {
                                return@subscribe
                            }

                            data.value = optionsMapper.toLabel(domainModel.diet ?: return@subscribe)
                        },
                        { AppLog.logException(it) }))
            }
            .show()
    }

    /**
     * Visible to tests only. Maps the score to a string resource id through ScoreTextMapper and
     * resolves it, returning null when the mapper gives no id.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun formatScore(@IntRange(from = 0, to = 1000) score: Int?): String? {
        return ScoreTextMapper.getScoreAction(score)?.let { getStringById(it) }
    }
}
