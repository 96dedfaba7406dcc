/*
 * Formats category lists for display and bulk-stores summary items as DBMovements rows. joinOrDash
 * builds a comma-separated string, with a dash when there is nothing to show. saveSummaries writes
 * all items inside one ActiveAndroid transaction and then notifies content observers of the
 * DBMovements URI.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.content.ContentProvider;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.db.DBMovements;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SummaryStore {


    public static String joinOrDash(@Nullable List<String> categories) {
        if (SafeValues.isCollectionEmpty(categories)) {
            return "-";
        }

        StringBuilder joined = new StringBuilder();
        for (String category : categories) {
            // A separator is added only after some text exists, so leading empty strings vanish:
            // ["", "a"] gives "a", while ["a", ""] gives "a, ".
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(category);
        }

        // Reached when every element is an empty string.
        if (joined.length() == 0) {
            return "-";
        } else {
            return joined.toString();
        }
    }

    public static void saveSummaries(Collection<SummariesResult.SummaryItem> summaries) {

        Iterator<SummariesResult.SummaryItem> iterator = summaries.iterator();

        // One transaction covers every item: if any save throws, setTransactionSuccessful is
        // skipped and endTransaction discards the whole batch.
        ActiveAndroid.beginTransaction();
        try {
            while (iterator.hasNext()) {

                SummariesResult.SummaryItem item = iterator.next();

                // The item's ascent is stored in the movement's elevation field.
                DBMovements movement = new DBMovements.DatumBuilder()
                        .date(item.getDate())
                        .distance(item.getDistance())
                        .energy(item.getEnergy())
                        .normenergy(item.getNormenergy())
                        .elevation(item.getAscent())
                        .duration(item.getDuration())
                        .build();

                movement.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
            // Runs in finally, so observers of the DBMovements URI are notified even when the
            // batch was rolled back and an exception is propagating.
            Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(DBMovements.class, null), null);

        }
    }


}
