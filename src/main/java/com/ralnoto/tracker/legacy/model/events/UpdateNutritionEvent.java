/*
 * Event object that carries a PostNutritionResult, declared @NonNull on both the field and the
 * getter.
 */
package com.ralnoto.tracker.legacy.model.events;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.PostNutritionResult;

public class UpdateNutritionEvent {

    @NonNull
    final PostNutritionResult mPostNutritionResult;

    public UpdateNutritionEvent(PostNutritionResult postNutritionResult) {
        mPostNutritionResult = postNutritionResult;
    }

    @NonNull
    public PostNutritionResult getPostNutritionResult() {
        return mPostNutritionResult;
    }
}
