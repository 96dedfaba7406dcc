/*
 * RxJava helpers that move work between AppSchedulers.io() and the Android main thread, and that
 * gather paged server results into one BaseResult. LinkLoader fetches a page by URL, and
 * PagedLoader by an optional link plus query parameters. loadAllWithParams follows each page's
 * "next" link query recursively through flatMap. loadByFieldPaged splits an id list into
 * comma-joined chunks and merges the chunk responses by blocking. loadAllFiltered walks "next"
 * URLs in a blocking loop until it reaches maxItems or runs out of links. The accumulators are
 * mutated in place, so the initial result passed in ends up holding the gathered data.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import schedulers.AppSchedulers;
import app.net.links.LinkParser;
import app.net.links.LinkUtils;

import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import retrofit2.HttpException;

public final class RxSchedulers {

    /**
     * The runnable runs on the io scheduler; exceptions it throws are delivered to
     * AppLog.logException on the main thread. No item is ever emitted.
     */
    public static Disposable runInBackground(@NonNull Runnable runnable) {
        return Observable.create(emitter -> {
                    runnable.run();
                })
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), AppLog::logException);
    }

    /**
     * The runnable is scheduled through the main-thread scheduler rather than called directly.
     */
    public static Disposable runOnMainThread(@NonNull Runnable runnable) {
        return Observable.create(emitter -> {
                    runnable.run();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), AppLog::logException);
    }

    /**
     * Meant for compose(); because observeOn is given delayError true, items emitted before an
     * error are still delivered first.
     */
    @NonNull
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return RxSchedulers::scheduleObservable;
    }

    public static <T> SingleTransformer<T, T> applySingleSchedulers() {
        return RxSchedulers::scheduleSingle;
    }

    /**
     * Use it when you want to return observable
     * which loads all elements from paged call.
     *
     * @param loader - link loader
     * @param <T>    type of data
     * @return collection of data
     */
    public static <T extends BaseResult<K>, K> Observable<T> loadAll(@NonNull LinkLoader<T> loader, @NonNull T result) {
        // An empty link, no filter and Integer.MAX_VALUE as the limit, so it keeps following next
        // links until none remain.
        return loadAllFiltered(loader, "", result, null, Integer.MAX_VALUE);
    }

    /**
     * Replaces a missing or empty data or links collection with a new ArrayList and returns the
     * same instance it was given.
     */
    public static <T extends BaseResult<K>, K> T initCollections(@NonNull T result) {
        if (SafeValues.isCollectionEmpty(result.getData())) {
            result.setData(new ArrayList<K>());
        }
        if (SafeValues.isCollectionEmpty(result.getLinks())) {
            result.setLinks(new ArrayList<Link>());
        }
        return result;
    }

    /**
     * Use it when you need to load data stored
     * in one page, but you already has IDs.
     * <p>
     * Automatically performs chunk the IDs
     * to 50 method size
     *
     * @param <T>        type of data
     * @return collection of data
     */

    public static <T extends BaseResult<K>, K> Observable<T> loadByIds(PagedLoader<T> loader, T initialResult, @NonNull Map<String, String> params, @NonNull List<String> ids) {

        return loadByIdsInChunks(loader, initialResult, params, ids, 50);
    }

    public static <T extends BaseResult<K>, K> Observable<T> loadByIdsInChunks(PagedLoader<T> loader, T initialResult, @NonNull Map<String, String> params, @NonNull List<String> ids, @IntRange(from = 1, to = 50) int limitCeiling) {
        if (SafeValues.isCollectionEmpty(ids)) {
            return Observable.error(new IllegalArgumentException("List of ids in null"));
        }
        // The ids key is written per chunk below, so a caller-supplied value is rejected.
        if (!TextUtils.isEmpty(params.get("ids"))) {
            return Observable.error(new IllegalArgumentException("Ids already present in parameters"));
        }
        return loadByField(loader, initialResult, params, ids, limitCeiling, "ids");
    }

    public static <T extends BaseResult<K>, K> Observable<T> loadByField(PagedLoader<T> loader, T initialResult, @NonNull Map<String, String> params, @NonNull List<String> ids, @IntRange(from = 1, to = 50) int limitCeiling, String idField) {
        return loadByFieldPaged(loader, initialResult, params, ids, limitCeiling, idField, false);
    }

    public static <T extends BaseResult<K>, K> Observable<T> loadByFieldPaged(PagedLoader<T> loader, T initialResult, @NonNull Map<String, String> params, @NonNull List<String> ids, @IntRange(from = 1, to = 50) int limitCeiling, String idField, boolean fullPaged) {
        // Example with a ceiling of 50: a limit of "20" makes chunks of 20, and a limit of "100"
        // keeps chunks of 50 and rewrites the parameter to 50. With no limit, 250 is written when
        // fullPaged, otherwise the ceiling. The caller's params map is modified, and a non-numeric
        // limit throws NumberFormatException synchronously.
        int effectiveLimit = limitCeiling;
        String rawLimit = params.get("limit");
        if (!TextUtils.isEmpty(rawLimit)) {
            int explicitLimit = Integer.parseInt(rawLimit);
            if (explicitLimit < effectiveLimit) {
                effectiveLimit = explicitLimit;
            } else if (explicitLimit > 50) {
                params.put("limit", String.valueOf(50));
            }
        } else {
            if (fullPaged) {
                params.put("limit", String.valueOf(250));
            } else {
                params.put("limit", String.valueOf(effectiveLimit));
            }
        }
        if (ids.size() <= effectiveLimit) {
            // Copied so the caller's map never receives the id field.
            Map<String, String> requestParams = new HashMap<>(params);
            String idCsv = joinIds(ids);
            requestParams.put(idField, idCsv);
            // joinIds returns null or "" when no id is non-empty, and the result is returned
            // without any request.
            if (TextUtils.isEmpty(idCsv)) {
                return Observable.just(initCollections(initialResult));
            }
            return fullPaged ? loadAllWithParams(null, loader, initialResult, requestParams) : loader.load(null, requestParams);
        }

        // Builds one request per chunk from CollectionUtils.chunk; each request copies params and
        // puts its joined ids under idField.
        List<Observable<T>> pageRequests = new ArrayList<>();
        List<List<String>> chunks = CollectionUtils.chunk(ids, effectiveLimit);
        for (List<String> chunk : chunks) {
            HashMap<String, String> chunkParams = new HashMap<>(params);
            chunkParams.put(idField, joinIds(chunk));
            if (fullPaged) {
                pageRequests.add(loadAllWithParams(null, loader, initialResult, chunkParams));
            } else {
                pageRequests.add(loader.load(null, chunkParams));
            }
        }

        T merged = initCollections(initialResult);
        if (merged.getData() == null) {
            return Observable.error(new IllegalArgumentException("Data collection is null. Should be initialized"));
        }
        if (merged.getLinks() == null) {
            return Observable.error(new IllegalArgumentException("Links collection is null. Should be initialized"));
        }

        // Subscribes to every chunk request at call time and blocks the calling thread until all
        // of them finish. A chunk error is rethrown here as an exception rather than returned as
        // an Observable error.
        Observable.merge(pageRequests).blockingForEach(page -> {
            // Full-paged chunks accumulate directly into merged and emit it.
            if (page != merged) {
                appendPage(merged, page);
            }
        });
        return Observable.just(merged);
    }

    /**
     * When params has no limit, a copy gets limit 250 so the caller's map is untouched. The first
     * page then flows into appendPageAndFollow, which recurses until a page has no next link. All
     * pages accumulate into one object, emitted once at the end.
     */
    public static <T extends BaseResult<K>, K> Observable<T> loadAllWithParams(@NonNull String link, @NonNull PagedLoader<T> loader, @NonNull T data, @NonNull Map<String, String> params) {
        boolean paramsEmpty = SafeValues.isMapEmpty(params);
        boolean validData = hasCollections(data);
        // initCollections returns its argument, so cleanCopy is always the same object as data.
        T cleanCopy = validData ? data : initCollections(data);
        if (paramsEmpty || SafeValues.isTextEmpty(params.get("limit"))) {
            Map<String, String> newParams = SafeValues.copyOfMap(params);
            newParams.put("limit", String.valueOf(250));
            params = newParams;
        }
        if (cleanCopy.getData() == null) {
            return Observable.error(new IllegalArgumentException("Data collection is null. Should be initialized"));
        }
        if (cleanCopy.getLinks() == null) {
            return Observable.error(new IllegalArgumentException("Links collection is null. Should be initialized"));
        }
        return loader.load(link, params)
                .flatMap(page -> appendPageAndFollow(cleanCopy, link, loader, page));
    }

    /**
     * Each emitted BaseResult becomes its data list, or a new empty list when the response or its
     * data is null.
     */
    public static <K> ObservableTransformer<BaseResult<K>, List<K>> dataList() {
        return RxSchedulers::mapData;
    }

    private static void appendPage(@NonNull BaseResult acc, BaseResult chunk) throws Exception {
        if (SafeValues.isNotEmpty(chunk.getData())) {
            acc.getData().addAll(chunk.getData());
        }
        if (SafeValues.isNotEmpty(chunk.getLinks())) {
            acc.getLinks().addAll(chunk.getLinks());
        }
    }

    /**
     * The links of every page are appended, so acc ends up holding all pages' links. The next
     * request reuses requestUrl with the query parsed from the "next" link.
     */
    private static ObservableSource appendPageAndFollow(@NonNull BaseResult acc, String requestUrl, PagedLoader loader, BaseResult chunk) throws Exception {
        if (SafeValues.isNotEmpty(chunk.getData())) {
            acc.getData().addAll(chunk.getData());
        }
        if (SafeValues.isNotEmpty(chunk.getLinks())) {
            acc.getLinks().addAll(chunk.getLinks());
        }
        LinkParser parser = new LinkParser(chunk.getLinks(), "next");
        if (parser.getQuery() != null) {
            return loadAllWithParams(requestUrl, loader, acc, parser.parseQuery());
        }
        return Observable.just(acc);
    }

    private static List dataOrEmpty(@Nullable BaseResult response) throws Exception {
        if (response == null || response.getData() == null) {
            return new ArrayList<>();
        } else {
            return response.getData();
        }
    }

    private static ObservableSource mapData(Observable source) {
        return source.map(r -> dataOrEmpty((BaseResult) r));
    }

    /**
     * Passes the chunk data and acc data to CollectionUtils.filterInto and overwrites slot 0 of
     * linkRegistry, so only the newest links survive. Below maxItems it inserts the next href, or
     * "" when there is none, at the iterator cursor, which extends the loop in
     * appendFilteredPages.
     */
    private static void appendFilteredChunk(Function predicate, @NonNull BaseResult acc, List linkRegistry, int maxItems, ListIterator iterator, BaseResult chunk) throws Exception {
        if (SafeValues.isNotEmpty(chunk.getData())) {
            CollectionUtils.filterInto(predicate, chunk.getData(), acc.getData());
        }
        linkRegistry.set(0, chunk.getLinks());
        if (acc.getData().size() >= maxItems) {
            return;
        }
        String nextLink = LinkUtils.findHref(chunk.getLinks(), "next");
        nextLink = SafeValues.firstNonNull(nextLink, "");
        iterator.add(nextLink);
    }

    private static ObservableSource appendFilteredPages(Function filter, @NonNull BaseResult acc, int maxItems, LinkLoader loader, BaseResult page) throws Exception {
        if (SafeValues.isNotEmpty(page.getData())) {
            CollectionUtils.filterInto(filter, page.getData(), acc.getData());
        }
        List<List<Link>> lastLinksHolder = new ArrayList<>(1);
        lastLinksHolder.add(page.getLinks());
        if (acc.getData().size() < maxItems) {
            List<String> urls = new ArrayList<>();
            String nextLink = LinkUtils.findHref(page.getLinks(), "next");
            nextLink = SafeValues.firstNonNull(nextLink, "");
            urls.add(nextLink);
            // Trace: urls is [u0]. Loading u0 inserts u1 after it, and the inner loop steps back
            // until previousIndex is 0 again, so next() returns u1. An empty URL triggers no load
            // and no insertion, which ends the loop.
            ListIterator<String> iterator = urls.listIterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                int firstIndex = iterator.previousIndex();
                if (!TextUtils.isEmpty(url)) {
                    loader.load(url).blockingForEach(chunk -> appendFilteredChunk(filter, acc, lastLinksHolder, maxItems, iterator, (BaseResult) chunk));
                }
                while (iterator.previousIndex() != firstIndex) {
                    iterator.previous();
                }
            }
        }
        // Only the links of the last loaded page are added to acc.
        if (SafeValues.isNotEmpty(lastLinksHolder.get(0))) {
            acc.getLinks().addAll(lastLinksHolder.get(0));
        }
        return Observable.just(acc);
    }

    private static boolean hasCollections(@NonNull BaseResult response) {
        return response.getData() != null && response.getLinks() != null;
    }

    /**
     * The first page is loaded by link, and later pages are fetched by blocking inside flatMap.
     * loadAll passes a null filter and Integer.MAX_VALUE.
     */
    public static <T extends BaseResult<K>, K> Observable<T> loadAllFiltered(@NonNull LinkLoader<T> loader, @NonNull String link, @NonNull T data, @Nullable Function<K, Boolean> filter, int maxItems) {
        boolean dataValid = hasCollections(data);
        T initialData = dataValid ? data : initCollections(data);
        if (initialData.getData() == null) {
            return Observable.error(new IllegalArgumentException("Collection is null. Should be initialized"));
        }
        if (initialData.getLinks() == null) {
            return Observable.error(new IllegalArgumentException("Collection is null. Should be initialized"));
        }
        return loader.load(link).flatMap(result -> appendFilteredPages(filter, initialData, maxItems, loader, result));
    }

    private static ObservableSource scheduleObservable(Observable source) {
        return source
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true);
    }

    /**
     * Unlike scheduleObservable, no delayError is set here.
     */
    private static SingleSource scheduleSingle(Single source) {
        return source
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes duplicates while keeping first-seen order and skips null or empty ids. For example
     * ["a","b","a",""] gives "a,b", all-empty input gives "", and null or empty input gives null.
     */
    public static String joinIds(Collection<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        Set<String> idSet = new LinkedHashSet<>(ids);
        StringBuilder builder = new StringBuilder();
        for (String id : idSet) {
            if (!TextUtils.isEmpty(id)) {
                builder.append(id).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * True only when LinkParser finds a query on a "next" link.
     */
    public static boolean hasNextLink(@Nullable List<Link> links) {
        if (SafeValues.isCollectionEmpty(links)) {
            return false;
        }
        LinkParser parser = new LinkParser(links, "next");
        return parser.getQuery() != null;
    }

    public interface LinkLoader<T> {
        Observable<T> load(@NonNull String link);
    }

    public interface PagedLoader<T> {
        Observable<T> load(@Nullable String link, @NonNull Map<String, String> params);
    }

    /**
     * Matches only a Retrofit HttpException whose response code equals statusCode, for example
     * 404; any other throwable, or null, gives false.
     */
    public static boolean isHttpError(@Nullable Throwable source, int statusCode) {
        return source != null && source instanceof HttpException && ((HttpException) source).code() == statusCode;
    }
}
