/*
 * Declares what each fetch kind supplies: a lock, a data observable, a result builder, a TTL,
 * cache-key and query-param shaping, related kinds, a paging flag and its base key; FetchRequest
 * implements every method.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface Fetchable {

    Object getLock();

    <T> Observable<T> createObservable(String from);

    @Nullable
    Object buildResult(List data, @Nullable String next, @Nullable CatalogAssetResult assets);

    long getCacheTtl();

    String keyFor(@NonNull String key);

    Map<String, String> applyQueryParams(String key, Map<String,String> params);

    Collection<Fetchable> getDependencies();

    boolean isPaged();

    String getKey();
}
