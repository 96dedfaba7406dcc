/*
 * Result wrapper for CatalogAssetDatum items on top of BaseResult; CatalogAssetResultBuilder
 * assigns the inherited data and links lists into one instance and returns that instance from
 * build().
 */
package com.ralnoto.tracker.legacy.model.beans;

import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

public class CatalogAssetResult extends BaseResult<CatalogAssetDatum> {

    public static class CatalogAssetResultBuilder {
        private CatalogAssetResult toBuild;

        public CatalogAssetResultBuilder() {
            toBuild = new CatalogAssetResult();
        }

        public CatalogAssetResult build() {
            return toBuild;
        }

        public CatalogAssetResultBuilder data(List<CatalogAssetDatum> data) {
            toBuild.data = data;
            return this;
        }

        public CatalogAssetResultBuilder links(List<Link> links) {
            toBuild.links = links;
            return this;
        }
    }
}
