/*
 * Reports the count of the latest unearned achievements found in the inherited data, and turns any
 * failure into a NoGoalsCountException after logging it.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.AchievementsHelper;
import com.ralnoto.tracker.legacy.utils.AppLog;

public class CurrentAchievementsCount extends AchievementsList {
    @Override
    public Integer getCount() throws NoGoalsCountException {

        try {
            AchievementsList achievement = AchievementsHelper.latestUnearnedAchievements(data);
            return achievement.getCount();
        } catch (Exception e) {
            AppLog.logException(e);
            // Only a fixed message is passed on; the original exception reaches only the log.
            throw new NoGoalsCountException("No goal count returned...");
        }

    }
}
