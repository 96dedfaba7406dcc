/*
 * Finds image links for catalog assets and loads them into views with Picasso. It checks
 * CatalogAssetCache first and queries CatalogRepository only on a miss. It caches a fetched asset
 * only when that asset has media. The choice of link sorts media newest first by modification
 * time. It then takes the first medium that has a format of the requested type, or an "image"
 * format if that type is absent. displayAsset loads the chosen link into an ImageView, while
 * fetchHref and fetchHrefs return the chosen links as Rx streams for one or many keys.
 */
package com.ralnoto.tracker.legacy.common;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.CatalogAssetCache;
import app.challenge.CatalogRepository;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetDatum;
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import observers.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedulers.AndroidSchedulers;

import app.resources.MainApplication;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class CatalogImageLoader {
    /**
     * The type is the receiver, so it must be non-null; a format with a null type simply fails to
     * match.
     */
    private static boolean matchesType(String type, Format f) {
        return type.equals(f.getType());
    }

    private static boolean matchesTypeOf(String type, Format f) {
        return type.equals(f.getType());
    }

    /**
     * The constant is the receiver, so a format whose type is null gives false rather than
     * throwing.
     */
    private static boolean isImage(Format f) {
        return "image".equals(f.getType());
    }

    private static boolean isImageFormat(Format f) {
        return "image".equals(f.getType());
    }

    private static int compareModificationTimeDesc(Medium m1, Medium m2) {
        // The comparison is negated to sort descending: media with times 5 and 9 come out as 9,
        // then 5, so the newest medium is tried first.
        return -m1.getModificationTime().compareTo(m2.getModificationTime());
    }

    private static int compareMediaDesc(Medium m1, Medium m2) {
        return -m1.getModificationTime().compareTo(m2.getModificationTime());
    }

    private static void loadImage(ImageView imageView, String link, String cropPosition,
                                  Transformation transform) {
        loadImageOptions(imageView, link, cropPosition, transform, false);
    }

    /**
     * The public entry point for a single Picasso request; the transform is optional and the crop
     * position becomes the request tag.
     */
    public static void loadImageOptions(ImageView imageView, String link, String cropPosition,
                                        @Nullable Transformation transform, boolean circle) {
        RequestCreator request = MainApplication.getInstance()
                .getPicasso()
                .load(link);
        if (transform != null) {
            request = request.transform(transform);
        }
        // stringOrEmpty keeps the tag non-null; Picasso's tag() rejects null.
        request = request.tag(SafeValues.stringOrEmpty(cropPosition));
        if (circle) {
            // Circle requests skip both reading and writing Picasso's memory cache and appear
            // without the fade-in.
            request = request.memoryPolicy(MemoryPolicy.NO_CACHE).noFade();
        }
        request.into(imageView);
    }

    // Loads the newest medium having a format of the given type, falling back to "image"
    private static void loadBestMedia(ImageView imageView, @Nullable List<Medium> media,
                                      @Nullable String cropPosition, @Nullable Transformation transform, @NonNull String type) {
        // With null media nothing is loaded and the view is left as it is.
        if (media != null) {
            // The sort works on a copy, so the caller's list, which may belong to a cached asset,
            // keeps its order.
            List<Medium> sortedMedia = new ArrayList<>(media);
            if (sortedMedia.size() > 1) {
                Collections.sort(sortedMedia, (m1, m2) -> compareModificationTimeDesc(m1, m2));
            }

            for (Medium medium : sortedMedia) {
                Collection<Format> formats = SafeValues.emptyIfNull(medium.getFormats());
                // The fallback applies per medium, so a newer medium can win through it. With type
                // "video", if the newest medium has only an "image" format and an older one has
                // "video", the newest medium's image is loaded.
                Format format = CollectionUtils.findMatch(formats, (f) -> matchesType(type, f));
                if (format == null) {
                    format = CollectionUtils.findMatch(formats, (f) -> isImage(f));
                }

                if (format != null) {
                    final String link = format.getHref();
                    // The load is posted to the view's message queue, and the break makes sure at
                    // most one request is started.
                    imageView.post(() -> loadImage(imageView, link, cropPosition, transform));
                    break;
                }
            }
        }
    }

    /**
     * Maps each asset's key to its chosen href, or to "" when none is found; if two assets share a
     * key, the later one wins.
     */
    private static Map buildHrefMap(String type, List assets) throws Exception {
        Map hrefs = new HashMap();
        for (CatalogAssetDatum asset : ((List<CatalogAssetDatum>) assets)) {
            String key = asset.getKey();
            hrefs.put(key, findHref(asset.getMedia(), type));
        }
        return hrefs;
    }

    /**
     * A shorthand for displayAsset that asks for the "image" format type.
     */
    public static void displayImage(ImageView imageView, String assetKey, @Nullable String cropPosition, @Nullable Transformation transform) {
        displayAsset(imageView, assetKey, cropPosition, transform, "image");
    }

    @SuppressLint({"RxLeakedSubscription", "CheckResult"})
    public static void displayAsset(ImageView imageView, String assetKey, @Nullable String cropPosition, @Nullable Transformation transform, @NonNull String type) {
        // The options are used only on a cache miss, where the repository is queried by the single
        // "key" parameter.
        Map<String, String> options = new HashMap<>();
        CatalogAssetDatum asset = CatalogAssetCache.INSTANCE.getAsset(assetKey);
        if (asset != null) {
            // On a cache hit no request is made, and the image load is posted at once.
            CatalogImageLoader.loadBestMedia(imageView, asset.getMedia(), cropPosition, transform, type);
        } else {
            options.put("key", assetKey);
            // The result is delivered on the main thread; the subscription is not kept anywhere.
            CatalogRepository.getInstance().getCatalogAssets(options)
                    .subscribeOn(NetworkClients.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver<CatalogAssetResult>() {
                        @Override
                        public void onNext(CatalogAssetResult result) {
                            // An empty result yields an empty datum, so nothing loads; it is
                            // cached only when it has media.
                            CatalogAssetDatum datum = SafeValues.firstOrDefault(result.getData(), new CatalogAssetDatum());
                            CatalogImageLoader.loadBestMedia(imageView, datum.getMedia(), cropPosition, transform, type);
                            if (datum.media != null) {
                                CatalogAssetCache.INSTANCE.putAsset(assetKey, datum);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // On failure the error is only logged, so the view keeps whatever it
                            // showed before.
                            AppLog.logException(error);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    // Returns the href of the newest medium having a format of the given type, falling back to "image"
    @NonNull
    private static String findHref(@Nullable List<Medium> media, @NonNull String type) {
        // Applies the same selection rule as loadBestMedia, but returns the link instead of
        // loading it.
        if (media != null) {
            List<Medium> sortedMedia = new ArrayList<>(media);
            if (sortedMedia.size() > 1) {
                Collections.sort(
                        sortedMedia,
                        (m, n) -> compareMediaDesc(m, n));
            }

            for (Medium medium : sortedMedia) {
                Collection<Format> formats = SafeValues.emptyIfNull(
                        medium.getFormats());
                Format format = CollectionUtils.findMatch(formats,
                        (cl) -> matchesTypeOf(type, cl));
                if (format == null) {
                    format = CollectionUtils.findMatch(formats, (cl) -> isImageFormat(cl));
                }

                if (format != null) {
                    return format.getHref();
                }
            }
        }

        // The empty string covers null media, and media in which no medium has a matching or
        // "image" format.
        return "";
    }

    /**
     * There is no observeOn here. On a cache miss, callers receive the href on the IO scheduler,
     * and on a hit they receive it on the subscribing thread.
     */
    public static Observable<String> fetchHref(String assetKey, @NonNull String type) {
        Map<String, String> options = new HashMap<>();
        CatalogAssetDatum asset = CatalogAssetCache.INSTANCE.getAsset(assetKey);
        Observable<String> publisher = null;
        if (asset != null) {
            // The href is computed right away, at the time of the call, from the cached asset.
            publisher = Observable.just(CatalogImageLoader.findHref(asset.getMedia(), type));
        } else {
            options.put("key", assetKey);
            // The chain takes the first datum or an empty one, caches it if it has media, and then
            // maps it to its href, or to "" for an empty datum.
            publisher = CatalogRepository.getInstance().getCatalogAssets(options)
                    .map(res -> CatalogImageLoader.extractDatum(res))
                    .doOnNext(datum -> CatalogImageLoader.cacheDatum(assetKey, datum))
                    .map(datum -> CatalogImageLoader.hrefFor(type, datum))
                    .subscribeOn(NetworkClients.ioScheduler());
        }

        return publisher;
    }

    /**
     * An empty data list gives a new blank datum, so callers never see null here.
     */
    private static CatalogAssetDatum extractDatum(CatalogAssetResult res) throws Exception {
        return SafeValues.firstOrDefault(res.getData(), new CatalogAssetDatum());
    }

    /**
     * A datum without media is not cached, so a later call for that key queries the repository
     * again.
     */
    private static void cacheDatum(String key, CatalogAssetDatum asset) throws Exception {
        if (asset.media != null) {
            CatalogAssetCache.INSTANCE.putAsset(key, asset);
        }
    }

    private static String hrefFor(String type, CatalogAssetDatum asset) throws Exception {
        return findHref(asset.getMedia(), type);
    }

    /**
     * Keys that are already cached get their href right away. The rest are requested together as
     * one comma-separated "keys" value, and the two maps are merged once the request returns.
     */
    public static Single<Map<String, String>> fetchHrefs(@NonNull Set<String> keys, @NonNull String type) {
        Map<String, String> options = new HashMap<>();
        // Holds the hrefs computed from cached assets; it is captured by the final merge step.
        Map existing = new HashMap();
        final Set<String> missing = new HashSet<>();
        for (String assetKey : keys) {
            CatalogAssetDatum asset = CatalogAssetCache.INSTANCE.getAsset(assetKey);
            if (asset != null) {
                existing.put(assetKey, findHref(asset.getMedia(), type));
                continue;
            }

            missing.add(assetKey);
        }

        final StringBuilder sb = new StringBuilder();
        for (final String assetKey : missing) {
            sb.append(assetKey).append(",");
        }

        // The trailing comma is dropped: missing keys b and c build "b,c," and send "b,c", in
        // whatever order the HashSet iterates them.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }

        options.put("keys", sb.toString());
        // Each returned datum is cached as it passes, and the list is then collected so one map
        // can be built from the whole response.
        return CatalogRepository.getInstance().getCatalogAssets(options)
                .flatMapIterable(BaseResult::getData)
                .doOnNext(asset -> CatalogImageLoader.cacheDatumByKey(asset))
                .toList()
                .map(assets -> CatalogImageLoader.buildHrefMap(type, assets))
                .map(href -> CatalogImageLoader.mergeMaps(existing, href))
                .subscribeOn(NetworkClients.ioScheduler());
    }

    /**
     * The asset is cached under the key it carries itself, so the response, not the requested key
     * set, decides where it is stored.
     */
    private static void cacheDatumByKey(CatalogAssetDatum asset) throws Exception {
        if (asset.media != null) {
            CatalogAssetCache.INSTANCE.putAsset(asset.getKey(), asset);
        }
    }

    // Adds the cached hrefs to the fetched ones
    private static Map<String, String> mergeMaps(Map cached, Map fetched) throws Exception {
        // The cached entries are put last, so they override fetched entries with the same key; the
        // map that was fetched is changed and returned.
        fetched.putAll(cached);
        return fetched;
    }
}
