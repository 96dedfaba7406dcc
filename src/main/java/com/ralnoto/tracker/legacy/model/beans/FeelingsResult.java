/*
 * Pairs a list of DatumSum entries with a list of Link entries, both assigned through
 * FeelingsResultBuilder. The builder stores the given list references as they are and the getters
 * return them, so either list is null if never set.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class FeelingsResult {

    private List<DatumSum> data;

    private List<Link> links;

    public List<DatumSum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return  links;
    }

    public static class FeelingsResultBuilder {

        private FeelingsResult toBuild;

        public FeelingsResultBuilder() {
            toBuild = new FeelingsResult();
        }

        public FeelingsResult build() {
            return toBuild;
        }

        public FeelingsResultBuilder data(List<DatumSum> data) {
            this.toBuild.data = data;
            return this;
        }

        public FeelingsResultBuilder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }
    }
}
