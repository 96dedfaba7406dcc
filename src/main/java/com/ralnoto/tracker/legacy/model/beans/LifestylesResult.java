/*
 * Holds a list of LifestylesDatum records together with their links. The class has no setters; the
 * nested builder assigns both lists directly and returns the same instance from every build call.
 * A list that was never set stays null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class LifestylesResult {

    private List<LifestylesDatum> data;
    private List<Link> links;

    public List<LifestylesDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class LifestylesResultBuilder {
        private LifestylesResult toBuild;

        public LifestylesResultBuilder() {
            this.toBuild = new LifestylesResult();
        }

        public LifestylesResult build() {
            return toBuild;
        }

        public LifestylesResultBuilder data(List<LifestylesDatum> data) {
            toBuild.data = data;
            return this;
        }

        public LifestylesResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
