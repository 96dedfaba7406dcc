/*
 * Counts earned achievements in the inherited data list, where an entry counts when it has an
 * earned time and a non-zero value. The second overload also keeps only entries earned strictly
 * after a given date. Both log any exception and throw NoGoalsCountException in its place.
 */
package com.ralnoto.tracker.legacy.model.beans;

import android.text.TextUtils;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.Date;

public class EarnedAchievementsCount extends AchievementsList{

    @Override
    public Integer getCount() throws NoGoalsCountException {

        try {
            if (SafeValues.isCollectionEmpty(data)) {
                return 0;
            }

            int earnedCount = 0;
            for (Datum datum : data) {
                // A null value throws here, and the catch turns that into NoGoalsCountException.
                if (datum.getEarnedTime() != null && 0d != datum.getValue().doubleValue()) {
                    earnedCount++;
                }
            }

            return earnedCount;
        } catch (Exception e) {
            AppLog.logException(e);
            throw new NoGoalsCountException("No goal count returned...");
        }

    }

    public Integer getCount(String minDate) throws NoGoalsCountException {

        try {
            if (SafeValues.isCollectionEmpty(data)) {
                return 0;
            }

            int earnedCount = 0;
            for (Datum datum : data) {
                if (datum.getEarnedTime() != null && 0d != datum.getValue().doubleValue()) {
                    Date earned = DateUtils2.parseDateOrNull(datum.getEarnedTime());
                    // Parsed again for each qualifying entry; an empty or unparseable minDate
                    // leaves the filter off, so every qualifying entry counts.
                    Date filterDate = TextUtils.isEmpty(minDate) ? null : DateUtils2.parseDateOrNull(minDate);
                    // Strictly later only: with minDate at 10:00, an entry earned at 10:00 is
                    // skipped and one earned at 10:01 counts; while a filter is set, an
                    // unparseable earned time is skipped.
                    if (filterDate == null || (earned != null && earned.getTime() > filterDate.getTime())) {
                        earnedCount++;
                    }
                }
            }

            return earnedCount;
        } catch (Exception e) {
            AppLog.logException(e);
            throw new NoGoalsCountException("No goal count returned...");
        }

    }
}
