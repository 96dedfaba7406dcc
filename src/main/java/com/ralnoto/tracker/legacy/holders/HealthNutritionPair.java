/*
 * Holds one health score result together with one nutrition result, both set once in the
 * constructor and read back through getters, so the two travel as a single value; neither is
 * checked for null.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.NutritionResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;

/**
 * Pairs a health score result with its related nutrition result.
 */
public class HealthNutritionPair {
    private UserHealthScoreResult healthScore;
    private NutritionResult nutrition;

    public HealthNutritionPair(UserHealthScoreResult healthScore, NutritionResult nutrition) {
        this.healthScore = healthScore;
        this.nutrition = nutrition;
    }

    public UserHealthScoreResult getHealthScore() {
        return healthScore;
    }

    public NutritionResult getNutrition() {
        return nutrition;
    }
}
