/*
 * Carries a health score result and a lifestyles result from one construction, and callers read
 * the health score back through getHealthScore.
 */
package com.ralnoto.tracker.legacy.holders;

import com.ralnoto.tracker.legacy.model.beans.LifestylesResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;

public class HealthScorePair {
    private UserHealthScoreResult healthScore;

    private LifestylesResult lifestyles;

    public HealthScorePair(UserHealthScoreResult healthScore, LifestylesResult lifestyles) {
        this.healthScore = healthScore;
        this.lifestyles = lifestyles;
    }

    public UserHealthScoreResult getHealthScore() {
        return healthScore;
    }
}
