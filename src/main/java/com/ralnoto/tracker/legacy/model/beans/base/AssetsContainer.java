package com.ralnoto.tracker.legacy.model.beans.base;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;

/**
 * A response that carries the common asset model.
 */

public interface AssetsContainer {

    /**
     * The common asset model provided with this data response.
     */
    @Nullable
    CatalogAssetResult getAssets();

    /**
     * Replaces the asset model held by this response; the getter may return null, so null is a
     * valid state.
     */
    void setAssets(CatalogAssetResult cp);
}
