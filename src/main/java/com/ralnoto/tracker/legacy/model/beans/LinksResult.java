/*
 * Carries a list of Link objects that the nested Builder assigns; build returns that same
 * instance, and links stays null until it is set.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class LinksResult {

    private List<Link> links;

    public List<Link> getLinks() {
        return links;
    }

    public static class Builder {
        private LinksResult toBuild;

        public Builder() {
            this.toBuild = new LinksResult();
        }

        public LinksResult build() {
            return toBuild;
        }

        public Builder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
