/*
 * Pairs a list of blood pressure readings with a list of links. Both fields start null, and the
 * builder keeps the lists it receives by reference, so getData returns null, not an empty list,
 * when data was never set.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class BloodpressuresResult {

    private List<BloodPressureDatum> data = null;
    private List<Link> links = null;

    public List<BloodPressureDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class BloodpressuresResultBuilder {
        private BloodpressuresResult toBuild;

        public BloodpressuresResultBuilder() {
            toBuild = new BloodpressuresResult();
        }

        public BloodpressuresResult build() {
            return toBuild;
        }

        public BloodpressuresResultBuilder data(List<BloodPressureDatum> data) {
            toBuild.data = data;
            return this;
        }

        public BloodpressuresResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
