/*
 * Serves list queries from per-key ListCache entries held in one shared LRU map of up to 200
 * entries, and stores a source's results as they are emitted. A load is deferred until
 * subscription. resolveCache then refetches an expired entry synchronously and merges pending
 * pages, both under the operation's lock. loadResult then either emits the cached results or
 * subscribes to the source, storing each emitted value. invalidate marks entries stale so they are
 * bypassed, and expire forces a refetch in place. Both also reach dependencies and registered
 * dependents, matching keys by substring.
 */
package app.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.listeners.Predicate;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class QueryCache {

    private static final int DEFAULT_SIZE = 200;
    public static final QueryCache instance = new QueryCache();

    private QueryCache() {
    }

    /**
     * Replaces any list registered earlier for this fetchable; invalidate and expire also apply to
     * these dependents.
     */
    public void setDependents(Fetchable fetchable, List<Fetchable> dependents) {
        this.dependents.put(fetchable, dependents);
    }

    @Nullable
    public <T> T findFirstMatch(@NonNull Fetchable operation, @NonNull Predicate<T> predicate) {
        return findFirstMatchWithFilter(operation, "", predicate);
    }

    /**
     * A stale entry is treated as missing, so the result is null.
     */
    @Nullable
    public <T> T findFirstMatchWithFilter(@NonNull Fetchable operation, @NonNull String filter, @NonNull Predicate<T> predicate) {

        T found = null;
        String key = operation.keyFor(filter);
        ListCache<T> cache = this.cache.get(key);

        if (cache != null && !cache.isStale()) {
            found = (T) cache.findFirstMatch(predicate);
        }

        return found;
    }

    public void invalidate(Fetchable... operations) {
        // Marks stale every entry whose key contains the key of a given operation, of its
        // dependencies or of its registered dependents.
        applyToMatching(ListCache::markStale, operations);
    }

    /**
     * Matches exact keys for the given filters only; dependents are not touched.
     */
    public void invalidateKeys(Fetchable operation, String... filters) {
        Map<String, ListCache> cached = cache.snapshot();
        
        for (String filter : filters) {
            ListCache value = cached.get(operation.keyFor(filter));
            if (value != null) {
                value.markStale();
            }
        }
    }

    public void expire(Fetchable... operations) {
        // Expired entries keep their data but are refetched on the next first-page load while the
        // network is available.
        applyToMatching(ListCache::expire, operations);
    }

    public void expireKeys(Fetchable operation, String... filters) {
        Map<String, ListCache> cached = cache.snapshot();
        
        for (String filter : filters) {
            ListCache value = cached.get(operation.keyFor(filter));
            if (value != null) {
                value.expire();
            }
        }
    }

    public void clear() {
        this.cache.evictAll();
    }

    public <T> boolean containsMatch(@NonNull Fetchable operation, @NonNull Predicate<T> predicate) {
        return containsMatchWithFilter(operation, "", predicate);
    }

    /**
     * removeFirstMatch removes the item it finds, so a true result also drops that item from the
     * cache.
     */
    public <T> boolean containsMatchWithFilter(@NonNull Fetchable operation, @NonNull String filter, @NonNull Predicate<T> predicate) {

        String key = operation.keyFor(filter);
        ListCache<T> cache = this.cache.get(key);

        boolean match;
        synchronized (operation.getLock()) {
            match = cache != null && cache.removeFirstMatch(predicate);
        }

        return match;
    }

    public <T> Observable<T> load(
        @NonNull final Observable<T> source,
        @NonNull final Fetchable operation,
        @Nullable String filter,
        @Nullable String cursor,
        @Nullable List<String> finalIds,
        @Nullable Map<String, String> params
    ) {
        // Nulls become empty values so key building and cursor checks never see null.
        final String finalFilter = filter == null ? "" : filter;
        final String finalCursor = cursor == null ? "" : cursor;
        final Map<String, String> finalParams = params == null ? new HashMap<>() : params;

        // defer runs the cache lookup at subscription time, so each subscriber sees the current
        // cache; OptionalValue carries a possibly null entry through the stream.
        return Observable.<OptionalValue>defer(() -> (ObservableSource<OptionalValue>) deferLoad(source, operation, finalFilter, finalCursor, finalParams))
            .flatMap(optional -> (ObservableSource<T>) loadResult(operation, finalCursor, finalIds, source, finalFilter, finalParams, optional));
    }

    public <T> Observable<T> loadWithParams(
        @NonNull Observable<T> source,
        @NonNull Fetchable operation,
        @Nullable Map<String, String> params
    ) {
        return load(source, operation, "", "", null, params);
    }

    public <T> Observable<T> updateOnNext(@NonNull Observable<T> source, Fetchable operation) {
        // Only the entry under the operation's unfiltered key is updated.
        return source.doOnNext(value -> updateCached(operation, value));
    }

    public <T> Observable<T> loadByFilter(@NonNull final Observable<T> source, @NonNull Fetchable operation, @Nullable String filter, @Nullable Map<String, String> params) {
        return load(source, operation, filter, "", null, params);
    }

    public <T> Observable<T> loadByIds(@NonNull Observable<T> source, @NonNull Fetchable operation, @Nullable List<String> ids, @Nullable Map<String, String> params) {
        return load(source, operation, "", "", ids, params);
    }

    public <T> Observable<T> loadByPageKey(@NonNull final Observable<T> source, @NonNull Fetchable operation, @Nullable String cursor, @Nullable Map<String, String> params) {
        return load(source, operation, "", cursor, null, params);
    }

    public List peek(
            @NonNull Fetchable operation,
            @Nullable String filter
    ) {
        String baseKey = operation.getKey();

        // An empty filter reads the entry under the base key.
        String key = !TextUtils
                .isEmpty(filter) ? operation.keyFor(filter) : baseKey;

        ListCache list = cache.get(key);
        return list != null
               ? list.getAll(operation)
               : Collections.emptyList();
    }

    private void updateCached(Fetchable operation, Object value) throws Exception {
        ListCache cached = cache.get(operation.getKey());

        if (cached != null) {
            cached.update(value);
        }
    }

    /**
     * Only first-page loads refetch in place: the entry must be expired, not stale, and the
     * network available.
     */
    private boolean needsRefresh(@NonNull ListCache cached, @NonNull String cursor) {
        return cursor.isEmpty()
               && cached.isExpired()
               && !cached.isStale()
               && DeviceUtils.isNetworkAvailable();
    }

    private void applyToMatching(Consumer<ListCache> function, Fetchable... operations) {
        // Works on an LRU snapshot so eviction during the loop does not affect it. Example: key
        // "ab" also hits "abc" and "xab". An exception on one entry is logged, and the loop
        // continues.
        Collection<Fetchable> types = new ArrayList<>(Arrays.asList(operations));

        types.addAll(dependentsOf(operations));

        Map<String, ListCache> cached = cache.snapshot();

        for (Fetchable operation : types) {
            String key = operation.getKey();

            for (String currentKey : cached.keySet()) {
                if (currentKey.contains(key)) {
                    ListCache value = cached.get(currentKey);
                    if (value != null) {
                        try {
                            function.accept(value);
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects one level only: each operation's own dependencies plus its registered dependents,
     * without following theirs.
     */
    private Collection<Fetchable> dependentsOf(Fetchable... operations) {
        Collection<Fetchable> derived = new ArrayList<>();

        for (Fetchable face : operations) {
            Collection<Fetchable> dependencies = face.getDependencies();
            if (!dependencies.isEmpty()) {
                derived.addAll(dependencies);
            }

            List<Fetchable> dependents = this.dependents.get(face);
            if (dependents != null && !dependents.isEmpty()) {
                derived.addAll(dependents);
            }
        }
        return derived;
    }

    private <T> Observable<T> storeOnNext(Observable<T> source, @Nullable ListCache<T> cached, @NonNull String key, @Nullable String limit) {
        return source.doOnNext(value -> storeValue(cached, limit, key, value));
    }

    /**
     * A null limit becomes "0", and a non-numeric limit throws inside the try and is logged.
     * Re-putting the entry after each value keeps it in the LRU and marks it as recently used.
     */
    private void storeValue(ListCache cached, String limit, String key, Object value) throws Exception {
        if (cached != null) {
            try {
                cached.put(value, Integer.valueOf(SafeValues.firstNonNull(limit, "0")));

                cache.put(key, cached);
            } catch (Throwable tr) {
                AppLog.logException(tr);
            }
        }
    }

    /**
     * Stages the fetched list for merging. When it holds any items, the operation's dependencies
     * are expired so they refetch; a failure marks the entry stale.
     */
    private void storeList(ListCache cached, List list, Fetchable operation) throws Exception {
        try {
            cached.replaceAll(list);

            if (SafeValues.isNotEmpty(ListCache.unwrapList(list))) {

                Collection<Fetchable> keys = operation.getDependencies();
                if (!keys.isEmpty()) {
                    expire(keys.toArray(new Fetchable[keys.size()]));
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
            cached.markStale();
        }
    }

    private ObservableSource deferLoad(
        Observable source,
        Fetchable operation,
        String filter,
        String cursor,
        Map params
    ) throws Exception {
        // Wrapped because an Rx stream cannot emit null when no entry exists.
        return Observable.just(new OptionalValue(
            resolveCache(source, operation, filter, cursor, params)
        ));
    }

    /**
     * On a source error, puts the previous entry back under its key and emits the results already
     * taken from it.
     */
    private ObservableSource fallbackOnError(ListCache cached, Fetchable operation, String filter, List pending, Throwable th) throws Exception {
        AppLog.logException(th);

        if (cached != null) {
            cache.put(operation.keyFor(filter), cached);
        }

        return Observable.fromIterable(pending);
    }

    private ObservableSource loadResult(Fetchable operation, String cursor, List list, Observable source, String filter, Map params, OptionalValue optional) throws Exception {
        synchronized (operation.getLock()) {
            ListCache cached = (ListCache) optional.value;
            ListCache target = cached;

            try {
                List pending = cached != null
                               ? cached.query(operation, cursor, list)
                               : Collections.emptyList();

                // A cursor, a missing entry or a stale entry sends the load to the source. Only
                // first-page loads start a new ListCache; a cursor appends to the existing entry,
                // and storeValue skips a null entry.
                if (!TextUtils.isEmpty(cursor) || cached == null || cached.isStale()) {
                    if (TextUtils.isEmpty(cursor)) {
                        target = new ListCache(operation.getCacheTtl());
                    }

                    // Errors propagate when the entry is missing or stale, since there is nothing
                    // valid to fall back on.
                    if (SafeValues.mapOrDefault(cached, ListCache::isStale, true)) {
                        return storeOnNext(source, target, operation.keyFor(filter), (String) params.get("limit"));

                    } else {
                        return storeOnNext(source, target, operation.keyFor(filter), (String) params.get("limit"))
                            .onErrorResumeNext((Function<Throwable, ObservableSource>) th -> fallbackOnError(cached, operation, filter, pending, th));
                    }

                } else {

                    // Requested ids that were not all cached send the load to the source,
                    // appending to this entry; otherwise the cached results are emitted.
                    boolean needsFetch = list != null && pending.isEmpty();

                    if (needsFetch) {
                        return storeOnNext(source, cached, operation.keyFor(filter), (String) params.get("limit"));

                    } else {
                        return Observable.fromIterable(pending);
                    }
                }
            } catch (Throwable tr) {
                AppLog.logException(tr);
            }

            // Reached after an exception; loads from the source into the chosen target.
            return storeOnNext(source, target, operation.keyFor(filter), (String) params.get("limit"));
        }
    }

    /**
     * Returns the entry for the filter, or null. An expired entry is refetched and a paged entry
     * has its pending pages merged; any failure marks the entry stale.
     */
    private <T> ListCache<T> resolveCache(
        Observable<T> source,
        Fetchable operation,
        @NonNull String filter,
        @NonNull String cursor,
        @NonNull Map<String, String> params
    ) {

        synchronized (operation.getLock()) {
            ListCache cached = null;
            try {
                String key = operation.keyFor(filter);
                cached = this.cache.get(key);

                if (cached != null) {
                    if (needsRefresh(cached, cursor)) {
                        // Touched before refetching so it counts as fresh again even if the
                        // refetch fails.
                        cached.touch();
                        boolean done = refreshSource(source, operation, params, cached);

                        if (!done) {
                            cached.markStale();
                        }
                    }

                    if (operation.isPaged()) {
                        boolean done = cached.refresh(operation);
                        if (!done) {
                            cached.markStale();
                        }
                    }
                }
            } catch (Throwable tr) {
                AppLog.logException(tr);

                if (cached != null) {
                    cached.markStale();
                }
            }

            return cached;
        }
    }

    private <T> boolean refreshSource(
        Observable<T> source,
        Fetchable operation,
        @NonNull Map<String, String> params,
        ListCache cached
    ) {
        // A non-paged operation returns false, and the caller then marks the entry stale so
        // loadResult fetches it again in full.
        if (!operation.isPaged()) {
            return false;
        }

        // Uses the newest modification time as the cursor; it returns true even when the fetch
        // fails.
        String cursor = cached.maxKey();

        loadInto(source, cached, cursor, params, operation);

        return true;
    }

    private <T> void loadInto(Observable<T> sourceFn, ListCache<T> cached, String cursor, @NonNull Map<String, String> params, Fetchable operation) {

        // applyQueryParams receives the caller's map, so a copy is taken and restored in finally,
        // leaving the map as it was for later subscriptions.
        Map<String, String> cachedMap = new HashMap<>(params);

        if (!TextUtils.isEmpty(cursor)) {
            operation.applyQueryParams(cursor, params);
        }

        List pendingList = new ArrayList();

        try {
            // Blocks until the source finishes. storeList runs only on completion, so an error
            // leaves pending unchanged.
            List list = sourceFn
                .doOnError(AppLog::logException)
                .doOnNext(pendingList::add)
                .doOnComplete(() -> storeList(cached, pendingList, operation))
                .toList()
                .toObservable()
                .blockingLast();

        } catch (Throwable th) {
            AppLog.logException(th);
        } finally {
            params.clear();
            params.putAll(cachedMap);
        }
    }

    /**
     * Holds at most 200 entries by count; the least recently used entry is evicted first.
     */
    private final LruCache<String, ListCache> cache = new LruCache<>(DEFAULT_SIZE);

    /**
     * Dependents registered through setDependents, keyed by the Fetchable.
     */
    private Map<Fetchable, List<Fetchable>> dependents = new HashMap<>();
}
