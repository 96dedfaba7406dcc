/*
 * Builds requests for like tags, like counts and the users who liked, keyed by entity ids, entity
 * kinds and radio sets. Each public method fills a query map and fetches the root or user profile
 * resource to find the tags path among its links. It then calls the user network client with that
 * path. Most results go through QueryCache under a key that concatenates the three arguments with
 * a method marker. invalidateCache expires those same keys, so the markers here and there must
 * stay identical.
 */
package com.ralnoto.tracker.legacy.network.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.TagResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import retrofit2.http.QueryMap;

public class TagsService {

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class SingletonHolder {
        public static final TagsService INSTANCE = new TagsService();
    }

    public static TagsService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Expires every key this class caches under for the given arguments. Under GET_TAGS these are
     * the latest-like, user-likes, liking-users and likes entries. Under GET_TAG_COUNTS it is the
     * count entry, which uses Tag.LIKE_VALUE as its marker.
     */
    public void invalidateCache(@NonNull String entityIds, @NonNull String entityKinds,
            @NonNull String radioSets) {
        QueryCache queryCache = QueryCache.instance;
        queryCache.expireKeys(FetchRequest.GET_TAGS, buildCacheKey(entityIds, entityKinds, radioSets, "LATEST_LIKE_CACHE_KEY"),
                buildCacheKey(entityIds, entityKinds, radioSets, "USER_LIKES_CACHE_KEY"), buildCacheKey(entityIds, entityKinds, radioSets,
                        "USERS_WHO_LIKED_CACHE_KEY"));
        queryCache.expireKeys(FetchRequest.GET_TAGS, buildCacheKey(entityIds, entityKinds, radioSets, "LIKES_CACHE_KEY"));
        queryCache.expireKeys(FetchRequest.GET_TAG_COUNTS, buildCacheKey(entityIds, entityKinds, radioSets, Tag.LIKE_VALUE));
    }

    /**
     * Asks for at most one like tag, with modifiedBefore set from DateUtils2.getTomorrowIso. The
     * result is cached under the LATEST_LIKE_CACHE_KEY marker.
     */
    public Observable<TagResult> getLatestLike(@NonNull String entityIds, @NonNull String entityKinds,
            @NonNull String radioSets) {
        Map<String, String> params = new HashMap<>();
        params.put("radiosets", radioSets);
        params.put("value", Tag.LIKE_VALUE);
        params.put("entityIds", entityIds);
        params.put("entityKinds", entityKinds);
        params.put("modifiedBefore", DateUtils2.getTomorrowIso());
        params.put("limit", "1");

        return ApiService.getInstance()
                .getRoot()
                .flatMap(rootResult -> fetchLatestLikes(params, entityIds, entityKinds, radioSets, rootResult));
    }

    /**
     * Caches its result under its own key, apart from the result of getLatestLike for the same
     * arguments.
     */
    public Observable<TagResult> getLikes(@NonNull String entityIds, @NonNull String entityKinds,
            @NonNull String radioSets) {

        final Map<String, String> params = new HashMap<>();
        params.put("entityIds", entityIds);
        params.put("radiosets", radioSets);
        params.put("value", Tag.LIKE_VALUE);

        return ApiService.getInstance()
                .getRoot()
                .flatMap(rootResult -> fetchLatestLikeTags(params, entityIds, entityKinds, radioSets, rootResult));
    }

    /**
     * Goes through getCounts on the same tags path with counts set to *. The Count is cached under
     * GET_TAG_COUNTS with Tag.LIKE_VALUE as the key marker.
     */
    public Observable<Count> getLikeCounts(@NonNull String entityIds, @NonNull String entityKinds,
            @NonNull String radioSets) {
        final Map<String, String> params = new HashMap<>();
        params.put("radiosets", radioSets);
        params.put("value", Tag.LIKE_VALUE);
        params.put("entityIds", entityIds);
        params.put("entityKinds", entityKinds);
        params.put("counts", "*");

        return ApiService.getInstance().getRoot().flatMap(rootResult ->
                fetchLikeCounts(params, entityIds, entityKinds, radioSets, rootResult));
    }

    /**
     * Takes radioSets as its first argument, unlike the other methods. It reads the tags path from
     * the user profile's links and returns the response uncached, without a like value filter.
     */
    public Observable<TagResult> getTagsByRadioset(@NonNull String radioSets, @NonNull String entityIds,
            @NonNull String entityKinds) {
        Map<String, String> params = new HashMap<>();
        params.put("radiosets", radioSets);
        params.put("entityIds", entityIds);
        params.put("entityKinds", entityKinds);

        return ApiService.getInstance()
                .getUserProfile()
                .flatMap(userProfileResult -> fetchProfileTags(params, userProfileResult));
    }

    /**
     * Fetches up to 50 like tags from the tags path in the user profile's links, sending deleted
     * as the text true or false. useCache chooses between the cached request under
     * USER_LIKES_CACHE_KEY and a direct one.
     */
    public Observable<TagResult> getLikeTags(@NonNull String entityIds, @NonNull String entityKinds, @NonNull Boolean deleted,
            boolean useCache, @NonNull String radioSets) {
        final Map<String, String> params = new HashMap<>();
        params.put("radiosets", radioSets);
        params.put("value", Tag.LIKE_VALUE);
        params.put("entityIds", entityIds);
        params.put("entityKinds", entityKinds);
        String resultLimit = String.valueOf(50);
        params.put("limit", resultLimit);
        params.put("deleted", deleted.toString());

        // A failing profile request yields an empty value so that no tags are emitted
        return ApiService.getInstance().getUserProfile()
                .map(OptionalValue::new)
                .onErrorReturn(ex -> emptyResultOnError(ex))
                .flatMap(userProfileResult -> fetchUserLikes(useCache, params, entityIds, entityKinds, radioSets, userProfileResult));
    }

    /**
     * Shortcut for non-deleted likes, served through the cache.
     */
    public Observable<TagResult> getUserLikes(@NonNull String entityIds, @NonNull String entityKinds,
            @NonNull String radioSets) {
        return getLikeTags(entityIds, entityKinds, false, true, radioSets);
    }

    public Observable<UserProfilesResult> getLikingUsers(@NonNull String entityIds,
            @NonNull String entityKinds, @NonNull String radioSets) {
        final Map<String, String> params = new HashMap<>();
        params.put("radiosets", radioSets);
        params.put("value", Tag.LIKE_VALUE);
        params.put("entityIds", entityIds);
        params.put("entityKinds", entityKinds);
        String resultLimit = Integer.toString(250);
        params.put("limit", resultLimit);
        params.put("modifiedBefore", DateUtils2.getTomorrowIso());
        params.put("deleted", Boolean.FALSE.toString());

        return ApiService.getInstance().getRoot()
                .flatMap(rootResult -> fetchLikingUserTags(params, rootResult));
    }

    /**
     * Wraps the tags request in QueryCache.loadByFilter under GET_TAGS, using ids as the cache key
     * and passing the query map along.
     */
    private Observable<TagResult> getTagsWithCache(
            @NonNull String url, @QueryMap Map<String, String> queryMap, String ids) {
        return QueryCache.instance.loadByFilter(NetworkClients.getInstance().getUser().getTags(url, queryMap)
                , FetchRequest.GET_TAGS, ids, queryMap);
    }

    /**
     * Plain concatenation without separators. For example, ids 12, kinds post, radio sets a and
     * marker LIKES_CACHE_KEY give 12postaLIKES_CACHE_KEY.
     */
    private String buildCacheKey(String entityIds, String entityKinds, @NonNull String radioSets, String method) {
        return entityIds + entityKinds + radioSets + method;
    }

    /**
     * These helpers run inside RxJava flatMap, whose mapper may throw Exception. A failure in the
     * link lookup therefore reaches subscribers as an onError rather than escaping. The raw
     * ObservableSource return type lets flatMap accept the result.
     */
    private ObservableSource fetchLatestLikes(Map<String, String> params,
            String entityIds, String entityKinds, String radioSets, RootResult rootResult) throws Exception {
        String path = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#tags");
        return getTagsWithCache(path, params, buildCacheKey(entityIds, entityKinds, radioSets, "LATEST_LIKE_CACHE_KEY"));
    }

    private ObservableSource fetchLatestLikeTags(Map<String, String> params,
            String entityIds, String entityKinds, String radioSets, RootResult rootResult) throws Exception {
        String path = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#tags");
        return getTagsWithCache(path, params, buildCacheKey(entityIds, entityKinds, radioSets, "LIKES_CACHE_KEY"));
    }

    private ObservableSource fetchLikeCounts(Map<String, String> params,
            String entityIds, String entityKinds, String radioSets,
            RootResult rootResult)
            throws Exception {

        String path = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#tags");
        Observable<Count> countsObservable = NetworkClients.getInstance().getUser().getCounts(path, params);

        return QueryCache.instance.loadByFilter(countsObservable, FetchRequest.GET_TAG_COUNTS
                , buildCacheKey(entityIds, entityKinds, radioSets, Tag.LIKE_VALUE), params);
    }

    /**
     * Static so that TagsService::fetchTags fits as a two-argument function of url and params.
     */
    private static Observable fetchTags(String url, Map<String, String> params) {
        return NetworkClients.getInstance().getUser().getTags(url, params);
    }

    private static ObservableSource fetchProfileTags(Map<String, String> params,
            UserProfileResult userProfileResult) throws Exception {
        String path = LinkParser.findDecodedPath(userProfileResult.getLinks(), "http://fenveria.com/rels#tags");
        return NetworkClients.getInstance().getUser().getTags(path, params);
    }

    private ObservableSource fetchUserLikes(boolean useCache, Map<String, String> params,
            String entityIds, String entityKinds,
            String radioSets,
            OptionalValue<UserProfileResult> optionalResult) throws Exception {
        UserProfileResult userProfileResult = optionalResult.value;
        if(userProfileResult ==null){
            return Observable.empty();
        }
        String path = LinkParser.findDecodedPath(userProfileResult.getLinks(), "http://fenveria.com/rels#tags");

        // When useCache is false, QueryCache is bypassed and a fresh request is always issued.
        if (useCache) {
            return getTagsWithCache(path, params, buildCacheKey(entityIds, entityKinds, radioSets, "USER_LIKES_CACHE_KEY"));
        }

        return NetworkClients.getInstance().getUser().getTags(path, params);
    }

    /**
     * Discards the throwable and returns an OptionalValue with no value, which fetchUserLikes
     * turns into an empty stream.
     */
    private static OptionalValue<UserProfileResult> emptyResultOnError(Throwable ex) throws Exception {
        return new OptionalValue();
    }

    // Collects the distinct ids of users who tagged and loads their profiles
    private static ObservableSource fetchTagsOfLikingUsers(RootResult rootResult,
            TagResult tagResult)
            throws Exception {
        // The HashSet drops repeats, so a user with several likes is fetched once. The order of
        // the ids passed on is not defined.
        final Set<String> uniqueUsers = new HashSet<>();
        for (final Tag tag : SafeValues.emptyIfNull(tagResult.getData())) {
            // getUserId returns null for subjects that are not of user kind. Those, and empty ids,
            // are skipped by the isEmpty check.
            final String kind = SafeValues.mapOrDefault(tag.getSubject(), tagSubject -> getUserId(tagSubject), null);
            if (!TextUtils.isEmpty(kind)) {
                uniqueUsers.add(kind);
            }
        }
        // If no user ids are collected, an empty list is still passed to fetchUserTags, along with
        // an empty map of extra parameters.
        return ApiService.getInstance().fetchUserTags(rootResult,
                new ArrayList<>(uniqueUsers), new HashMap<>());
    }

    /**
     * Hands the query, fetchTags and an empty TagResult to RxSchedulers.loadAllWithParams and
     * caches what it emits under USERS_WHO_LIKED_CACHE_KEY. It then maps the tag result to user
     * profiles, so the profile step itself is not cached here.
     */
    private ObservableSource fetchLikingUserTags(Map<String, String> params, RootResult rootResult) throws Exception {
        String path = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#tags");

        Observable<TagResult> tagResultObservable = RxSchedulers.loadAllWithParams(path,
                TagsService::fetchTags, new TagResult(), params);

        // The key parts are read back from params, which getLikingUsers filled from its own
        // arguments. This keeps the key equal to the one invalidateCache builds from the same
        // arguments.
        String cacheKey = buildCacheKey(params.get("entityIds"), params.get("entityKinds"), params.get("radiosets"),
                "USERS_WHO_LIKED_CACHE_KEY");

        return QueryCache.instance.loadByFilter(tagResultObservable, FetchRequest.GET_TAGS, cacheKey, params)
                .flatMap(tagResult -> fetchTagsOfLikingUsers(rootResult, tagResult));
    }

    /**
     * Kinds are compared as strings through Subject.Kind.USER.getKind(). A subject with a null
     * kind therefore returns null rather than throwing.
     */
    private static String getUserId(final Subject subject)
            throws Exception {
        if(Subject.Kind.USER.getKind().equals(subject.getKind())) {
            return subject.getId();
        }
        return null;
    }
}
