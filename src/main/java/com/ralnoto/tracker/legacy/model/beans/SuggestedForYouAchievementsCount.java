/*
 * Overrides getCount to report the size of the inherited data list, turning any failure while
 * reading it into NoGoalsCountException.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.AppLog;

public class SuggestedForYouAchievementsCount extends AchievementsList {
    @Override
    public Integer getCount() throws NoGoalsCountException {
        try {
            // An empty list gives 0, the same as size would. If data is null, the
            // NullPointerException thrown here is logged and rethrown as NoGoalsCountException.
            return this.data.isEmpty() ? 0 : this.data.size();
        } catch (Exception e) {
            AppLog.logException(e);
            throw new NoGoalsCountException("No goal count returned...");
        }
    }
}
