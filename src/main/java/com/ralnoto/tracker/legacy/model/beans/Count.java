/*
 * Reads a count from a Gson-mapped data list. getCount takes the first Datum's Counts and returns
 * the value stored under the key *, or zero when isCollectionEmpty reports no data. getLinks and
 * getData carry app.item.reflect annotations; getLinks always supplies a new empty list.
 */
package com.ralnoto.tracker.legacy.model.beans;

import androidx.annotation.Nullable;

import app.item.reflect.ItemLinks;
import app.item.reflect.ItemsRetriever;

import com.google.gson.annotations.SerializedName;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class Count {

    @SerializedName("data")
    public
    List<Datum> data;

    @Nullable
    public Integer getCount() {
        // Only the first element is used. A Datum without counts gets an empty Counts, so the
        // result can still be null when the * entry was absent, even though an empty list falls
        // back to zero.
        return !SafeValues.isCollectionEmpty(data) ? data.get(0).getCounts().getCount()
                : NumberUtils.INTEGER_ZERO;
    }

    @ItemLinks
    @Nullable
    public List<Link> getLinks() {
        return new ArrayList<>();
    }

    @Override
    public String toString() {
        return "Count{" +
                "data=" + data +
                '}';
    }

    private class Counts {
        @SerializedName("*")
        Integer count;

        @Nullable
        public Integer getCount() {
            return count;
        }
    }


    private class Datum {
        private
        Counts counts;

        public Counts getCounts() {
            // Creates Counts on first access so getCount never dereferences null; the empty Counts
            // then stays on the Datum.
            if (counts == null) {
                this.counts = new Counts();
            }
            return counts;
        }
    }

    public static class Builder {
        Count toBuild = new Count();

        public Count build() {
            return toBuild;
        }

        public Builder data(List<Datum> val) {
            toBuild.data = val;
            return this;
        }
    }

    @ItemsRetriever
    @Nullable
    public List<Datum> getData() {
        return data;
    }
}
