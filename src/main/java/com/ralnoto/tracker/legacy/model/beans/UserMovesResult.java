/*
 * Holds a page of UserMove items with links inherited from BaseResult, plus a chart holder that is
 * set separately. The nested builder writes the inherited data and links fields directly.
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.holders.ChartData2;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class UserMovesResult extends BaseResult<UserMove> {
    /**
     * UserMovesResultBuilder never touches this field, so it stays null until
     * setWorkoutDetailsChartHolder is called.
     */
    private ChartData2 workoutDetailsChartHolder;

    public ChartData2 getWorkoutDetailsChartHolder() {
        return this.workoutDetailsChartHolder;
    }

    public void setWorkoutDetailsChartHolder(ChartData2 workoutDetailsChartHolder) {
        this.workoutDetailsChartHolder = workoutDetailsChartHolder;
    }

    /**
     * build hands back the same instance on every call rather than a copy, so later data or links
     * calls still change it.
     */
    public static class UserMovesResultBuilder {
        private UserMovesResult toBuild = new UserMovesResult();

        public UserMovesResult build() {
            return this.toBuild;
        }

        public UserMovesResultBuilder data(List<UserMove> data) {
            this.toBuild.data = data;
            return this;
        }

        public UserMovesResultBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }
    }
}
