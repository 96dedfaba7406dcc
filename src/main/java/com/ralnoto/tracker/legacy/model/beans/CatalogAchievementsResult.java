/*
 * Pairs a list of CatalogAchievementsDatum with a list of links without extending BaseResult. Its
 * Builder stores both list references as given and returns the same instance from build(), and
 * both getters return null when never set.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class CatalogAchievementsResult {

    private List<CatalogAchievementsDatum> data;
    private List<Link> links;

    public List<CatalogAchievementsDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class Builder {
        private CatalogAchievementsResult toBuild;

        public Builder() {
            toBuild = new CatalogAchievementsResult();
        }

        public CatalogAchievementsResult build() {
            return toBuild;
        }

        public Builder data(List<CatalogAchievementsDatum> data) {
            toBuild.data = data;
            return this;
        }

        public Builder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
