/*
 * Wraps a list of PointsHolder items and their links, both kept by BaseResult, together with an
 * optional CatalogAssetResult. The annotated getters hand the items, links and assets to the item
 * reflection layer.
 */
package com.ralnoto.tracker.legacy.model.rewards;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import java.util.List;

import app.item.reflect.ItemAssets;
import app.item.reflect.ItemLinks;
import app.item.reflect.ItemsRetriever;

public class DetailedPointsResult extends BaseResult<PointsHolder> {
    private CatalogAssetResult assets;

    public DetailedPointsResult(@Nullable List<PointsHolder> items, @Nullable List<Link> links) {
        super(items, links);
    }

    @ItemAssets
    @Nullable
    public CatalogAssetResult getAssets() {
        return assets;
    }

    /**
     * Returns this so the assets can be set in a chain right after construction. Nothing else
     * assigns them, so getAssets returns null until this is called.
     */
    public DetailedPointsResult setAssets(CatalogAssetResult assets) {
        this.assets = assets;
        return this;
    }

    @Override
    @ItemsRetriever
    public List<PointsHolder> getData() {
        return data;
    }
    @Override
    @ItemLinks
    public List<Link> getLinks() {
        return links;
    }
}
