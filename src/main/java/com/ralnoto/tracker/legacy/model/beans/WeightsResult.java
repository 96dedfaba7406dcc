/*
 * Wraps a list of Weight records with links; its builder sets both lists on one instance and
 * build() returns that instance, leaving any list never set as null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class WeightsResult {
    private List<Weight> data;
    private List<Link> links;

    public List<Weight> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class WeightsResultBuilder {
        private WeightsResult toBuild;

        public WeightsResultBuilder() {
            toBuild = new WeightsResult();
        }

        public WeightsResult build() {
            return this.toBuild;
        }

        /**
         * Stores the given list reference directly, and null is accepted.
         */
        public WeightsResultBuilder data(List<Weight> data) {
            this.toBuild.data = data;
            return this;
        }

        public WeightsResultBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }
    }
}
