/*
 * Keeps catalog asset data keyed by id in one shared instance backed by a plain HashMap; callers
 * store entries with putAsset, read them with getAsset (null when absent) and drop all of them
 * with clear.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetDatum;

import java.util.HashMap;
import java.util.Map;

public class CatalogAssetCache {

    public static final CatalogAssetCache INSTANCE = new CatalogAssetCache();

    private Map<String,CatalogAssetDatum> assets = new HashMap<>();

    public void clear(){
        assets.clear();
    }

    public @Nullable
    CatalogAssetDatum getAsset(@NonNull String id) {
        return assets.get(id);
    }

    public void putAsset(String id, CatalogAssetDatum datum){
        assets.put(id,datum);
    }
}
