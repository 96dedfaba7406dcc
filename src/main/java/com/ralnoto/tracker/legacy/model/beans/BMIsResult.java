/*
 * Pairs a list of BMI readings with a list of links. Both start as null, and the builder stores
 * the lists it is given as they are, so later changes to those lists show through getData and
 * getLinks.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class BMIsResult {

    private List<BMIDatum> data = null;
    private List<Link> links = null;

    public List<BMIDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class BMIsResultBuilder {
        private BMIsResult toBuild;

        public BMIsResultBuilder() {
            toBuild = new BMIsResult();
        }

        public BMIsResult build() {
            return toBuild;
        }

        public BMIsResultBuilder data(List<BMIDatum> data) {
            toBuild.data = data;
            return this;
        }

        public BMIsResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }

}
