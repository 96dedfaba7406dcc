/*
 * Holds one page of health-score entries and their links. It has no setters, so values are filled
 * only through the nested Builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class UserHealthScoreResult {
    private List<DatumHealthScores> data;
    private List<Link> links;

    public List<DatumHealthScores> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * Each build call returns the same instance. Calling data or links afterwards changes an
     * object already handed out.
     */
    public static class Builder {
        private UserHealthScoreResult toBuild = new UserHealthScoreResult();

        public UserHealthScoreResult build() {
            return toBuild;
        }

        public Builder data(List<DatumHealthScores> data) {
            this.toBuild.data = data;
            return this;
        }

        public Builder links(List<Link> links) {
            this.toBuild.links = links;
            return this;
        }
    }
}
