/*
 * Result page of HeartrateDatum records with links, filled through HeartratesResultBuilder. Both
 * getters return the stored lists themselves.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class HeartratesResult {

    private List<HeartrateDatum> data;

    private List<Link> links;

    public List<HeartrateDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * build returns the single instance created in the constructor.
     */
    public static class HeartratesResultBuilder {
        private HeartratesResult toBuild;

        public HeartratesResultBuilder() {
            toBuild = new HeartratesResult();
        }

        public HeartratesResult build() {
            return toBuild;
        }

        public HeartratesResultBuilder data(List<HeartrateDatum> data) {
            toBuild.data = data;
            return this;
        }

        public HeartratesResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
