/*
 * Holds a list of CatalogActivityDatum and a list of links without extending BaseResult.
 * CatalogActivityResultBuilder assigns both list references directly into one instance and hands
 * that instance out from build(), so builder calls made after build() still change it. Unset lists
 * read back as null.
 */
package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

public class CatalogActivityResult {

    private List<CatalogActivityDatum> data;
    private List<Link> links;

    public List<CatalogActivityDatum> getData() {
        return data;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class CatalogActivityResultBuilder {
        private CatalogActivityResult toBuild;

        public CatalogActivityResultBuilder() {
            toBuild = new CatalogActivityResult();
        }

        public CatalogActivityResult build() {
            return toBuild;
        }

        public CatalogActivityResultBuilder data(List<CatalogActivityDatum> data) {
            toBuild.data = data;
            return this;
        }

        public CatalogActivityResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
