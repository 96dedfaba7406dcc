/*
 * Static helpers that assign dependencies straight into fields of a MindfulnessViewModel, so code
 * outside the class can replace its use cases. Each setter overwrites its field without a null
 * check.
 */
package app.mindfulness;

import app.articles.sections.SubcategoryArticlesSectionUseCase;

import mindfulness.score.MindfulnessScoreUseCase;

import app.sections2.Callback;

public final class RequestSetters {

    /**
     * Replaces the view model's available-programs use case with the given callback.
     */
    public static void setCallback(MindfulnessViewModel mindfulnessViewModel, Callback callback) {
        mindfulnessViewModel.buildAvailableProgramsSectionUseCase = callback;
    }

    /**
     * Overwrites buildSubcategoryArticlesSectionUseCase with the given use case.
     */
    public static void setHandler(MindfulnessViewModel mindfulnessViewModel, SubcategoryArticlesSectionUseCase subcategoryArticlesSectionUseCase) {
        mindfulnessViewModel.buildSubcategoryArticlesSectionUseCase = subcategoryArticlesSectionUseCase;
    }

    /**
     * Writes the getMindfulnessScoreUseCase field.
     */
    public static void setSink(MindfulnessViewModel mindfulnessViewModel, MindfulnessScoreUseCase mindfulnessScoreUseCase) {
        mindfulnessViewModel.getMindfulnessScoreUseCase = mindfulnessScoreUseCase;
    }
}
