/*
 * Holds only a list of links. CatalogResultBuilder stores the given list reference into one
 * instance and returns it from build(), and getLinks() returns null when links was never set.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class CatalogResult {

    private List<Link> links;

    public List<Link> getLinks() {
        return links;
    }

    public static class CatalogResultBuilder {
        private CatalogResult toBuild;

        public CatalogResultBuilder() {
            toBuild = new CatalogResult();
        }

        public CatalogResult build() {
            return toBuild;
        }

        public CatalogResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
