package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

/**
 * Result list of PointDatum entries; data and links come from BaseResult.
 */
public class PointsResult extends BaseResult<PointDatum> {

    public static class PointsResultBuilder {
        /**
         * The builder fills the fields of one instance directly.
         */
        private PointsResult toBuild = new PointsResult();


        /**
         * See {@link PointsResult#data data}.
         *
         * @param data {@link List} of {@link PointDatum} points.
         * @return This object for method chaining.
         */
        public PointsResultBuilder data(List<PointDatum> data) {
            // Stores the caller's list itself; it is not copied.
            toBuild.data = data;
            return this;
        }

        /**
         * See {@link PointsResult#links links}.
         *
         * @param links See {@link PointsResult#links links}.
         * @return This object for method chaining.
         */
        public PointsResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }

        public PointsResult build() {
            // Returns the same instance each time, not a copy.
            return toBuild;
        }
    }
}
