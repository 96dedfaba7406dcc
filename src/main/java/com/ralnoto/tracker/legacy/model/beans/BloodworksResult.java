/*
 * Pairs a list of bloodwork records with a list of links, built through the nested Builder. Both
 * fields start null, and the builder stores the given lists by reference, so a missing data list
 * reads null rather than empty.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class BloodworksResult {

    private List<BloodworkDatum> data = null;
    private List<Link> links = null;

    public List<BloodworkDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class Builder {
        private BloodworksResult toBuild;

        public Builder() {
            toBuild = new BloodworksResult();
        }

        public BloodworksResult build() {
            return toBuild;
        }

        public Builder data(List<BloodworkDatum> data) {
            toBuild.data = data;
            return this;
        }

        public Builder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
