/*
 * Reduces a response whose "data" list holds counts to a single number: the "*" count of the first
 * entry, or INTEGER_ZERO when SafeValues.isCollectionEmpty reports data empty. Datum creates an
 * empty Counts on first access, so getCount always has a Counts to read; its count is null then.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.NumberUtils;

import java.util.List;

import app.item.reflect.ItemsRetriever;

import com.google.gson.annotations.SerializedName;

public class UncompletedGoalsCount {

    @SerializedName("data")
    public List<Datum> data;

    /**
     * Only index 0 is read and any further entries are ignored; the result is null when that
     * entry's "*" value is absent.
     */
    public Integer getCount() {
        if (SafeValues.isCollectionEmpty(data)) {
            return NumberUtils.INTEGER_ZERO;
        } else {
            return data.get(0).getCounts().getCount();
        }
    }

    @ItemsRetriever
    public List<Datum> getData() {
        return data;
    }

    public static class UncompletedGoalsCountBuilder {
        private UncompletedGoalsCount toBuild;

        public UncompletedGoalsCountBuilder() {
            toBuild = new UncompletedGoalsCount();
        }

        public UncompletedGoalsCount build() {
            return toBuild;
        }

        public UncompletedGoalsCountBuilder data(List<Datum> data) {
            toBuild.data = data;
            return this;
        }
    }

    private class Counts {
        @SerializedName("*")
        Integer count;

        public Integer getCount() {
            return count;
        }
    }

    class Datum {
        private Counts counts;

        public Counts getCounts() {
            return counts != null ? counts : (counts = new Counts());
        }
    }
}
