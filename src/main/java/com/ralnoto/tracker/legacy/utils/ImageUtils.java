/*
 * Static helpers around the application's shared Picasso instance. They load URLs into ImageViews
 * with placeholders, error drawables and rounded or circle transforms, read or test the offline
 * cache, and evict cache entries. Some helpers pick an image href out of a Medium list by medium
 * type and format type. The media helpers walk each Medium of a given type ("header" or "profile")
 * and issue a Picasso load for every image-format match, falling back to a placeholder or default
 * drawable when nothing matches. @WorkerThread methods block on a synchronous Picasso get.
 */
package com.ralnoto.tracker.legacy.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;

import java.util.List;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import app.net.links.NetworkClients;

public class ImageUtils {

    /**
     * Cancels any pending Picasso request for this view, so a load that finishes later will not
     * overwrite what the view shows now.
     */
    public static void cancelLoad(@NonNull ImageView imageView) {
        MainApplication.getInstance().getPicasso().cancelRequest(imageView);
    }

    @Nullable
    @WorkerThread
    public static Bitmap getCachedBitmap(@NonNull String url) {
        BrandingHelper.logDebug("Get image from cache from " + url);
        try {
            // NetworkPolicy.OFFLINE limits the lookup to the cache, so a miss throws and yields
            // null. Picasso's get() also throws when called on the main thread, so calling it
            // there yields null as well.
            return MainApplication.getInstance().getPicasso().load(url)
                    .networkPolicy(NetworkPolicy.OFFLINE).get();
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }
    }

    @Nullable
    public static String findFormatHref(@Nullable List<Medium> media, @NonNull String type,
                                        @NonNull Format.Type formatType) {
        // Null or empty media gives null.
        if (SafeValues.isCollectionEmpty(media)) {
            return null;
        }
        // Media are scanned from last to first, so a later medium of the matching type wins;
        // within that medium the first format of the matching type is returned. Example: two
        // "header" media with image hrefs x then y gives y.
        for (int i = media.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(media.get(i).getType()) && media.get(i).getType().equals(type)) {
                List<Format> formats = media.get(i).getFormats();
                if (!SafeValues.isCollectionEmpty(formats)) {
                    for (Format f : formats) {
                        if (!TextUtils.isEmpty(f.getType()) && f.getType().equals(formatType.getType())) {
                            return f.getHref();
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void evictFromCache(final Uri uri) {
        // The uri is cleared from both the network client and Picasso, so the next load is not
        // answered by either old entry.
        NetworkClients.getInstance().removeCacheUri(uri);
        MainApplication.getInstance().getPicasso().invalidate(uri);
    }

    @WorkerThread
    public static boolean isCached(@Nullable String url) {
        // An empty or null url counts as cached, so an item without an image never counts as a
        // cache miss.
        if (TextUtils.isEmpty(url)) {
            //url is null so nothing to check. Consider it cached
            BrandingHelper.logDebug("url is null so nothing to check. Consider it cached ");
            return true;
        } else {
            // Relies on getCachedBitmap, so a cache miss, a load error or a main-thread call all
            // report false.
            boolean cached = getCachedBitmap(url) != null;
            BrandingHelper.logDebug("Image with url " + url + "is cached: " + cached);
            return cached;
        }
    }

    public static void showDefaultImage(ImageView imageView) {
        // Null views are ignored; otherwise the layered default drawable from ViewUtils replaces
        // the current image.
        if (imageView != null) {
            imageView.setImageDrawable(ViewUtils.buildLayeredDrawable(imageView.getContext()));
        }
    }

    public static boolean loadHeaderImageOrDefault(@Nullable List<Medium> media, ImageView imageView, @DrawableRes int placeholderId) {
        // imageView must be non-null because its context resolves the placeholder resource.
        Drawable placeholder = ContextCompat.getDrawable(imageView.getContext(), placeholderId);
        return loadHeaderImage(media, imageView, placeholder);
    }

    public static boolean loadHeaderImage(@Nullable List<Medium> media, ImageView imageView,
                                          Drawable placeholder) {
        // Every image format of every "header" medium starts a load into the same view; Picasso
        // cancels the earlier request for that view, so the last match issued is the one shown.
        // Returns true if at least one load was started, not whether it succeeded.
        boolean loaded = false;
        if (media != null) {
            for (Medium medium : media) {
                if (medium.getType().equals("header")) {
                    for (Format format : medium.getFormats()) {
                        if (format.getType().equals(Format.Type.IMAGE.getType())) {
                            loaded = true;
                            MainApplication.getInstance().getPicasso().load(format.getHref())
                                    .placeholder(placeholder)
                                    .into(imageView);
                        }
                    }
                }
            }
        }
        // With no match, the placeholder is set directly because no Picasso request will set it.
        if (!loaded) {
            imageView.setImageDrawable(placeholder);
        }
        return loaded;
    }

    /**
     * Same matching as loadHeaderImage, but with no match the view is left untouched.
     */
    public static void loadHeaderImageResource(@Nullable List<Medium> media, ImageView imageView, @DrawableRes int placeholderId) {
        if (media != null) {
            for (Medium medium : media) {
                if (medium.getType().equals("header")) {
                    for (Format format : medium.getFormats()) {
                        if (format.getType().equals(Format.Type.IMAGE.getType())) {
                            MainApplication.getInstance().getPicasso().load(format.getHref())
                                    .placeholder(ContextCompat.getDrawable(imageView.getContext(), placeholderId))
                                    .into(imageView);
                        }
                    }
                }
            }
        }
    }

    public static void loadImageOrDefault(String url, @NonNull ImageView imageView, Drawable placeholder) {
        // An empty or null url shows the placeholder directly instead of starting a request.
        if (!TextUtils.isEmpty(url)) {
            MainApplication.getInstance().getPicasso().load(url)
                    .placeholder(placeholder)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * Cache-only load without fade; a cache miss is reported through the callback's onError.
     */
    @MainThread
    public static void loadImageFromCache(@NonNull String url,
                                          @NonNull ImageView imageView,
                                          @NonNull Callback callback) {
        BrandingHelper.logDebug("Load image from cache from " + url);
        MainApplication.getInstance().getPicasso().load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .noFade()
                .into(imageView, callback);
    }

    /**
     * Picasso keeps only a weak reference to a Target, so the caller must hold the callback
     * strongly or the result may be lost.
     */
    @MainThread
    public static void preloadImage(@NonNull String url, @NonNull Target callback) {
        BrandingHelper.logDebug("Load image to cache from " + url);
        MainApplication.getInstance().getPicasso().load(url)
                .into(callback);
    }

    public static void fetchImageBitmap(@Nullable String url,
                                        @NonNull Target callback, @Nullable Transformation imageTransform) {
        if (!TextUtils.isEmpty(url)) {
            RequestCreator imageRequest = MainApplication.getInstance().getPicasso().load(url)
                    .noPlaceholder();
            // The transform is optional; without it the bitmap is delivered as loaded.
            if (imageTransform != null) {
                imageRequest = imageRequest.transform(imageTransform);
            }
            // Picasso reports a failure to the target itself (onBitmapFailed).
            imageRequest.into(callback);
        } else {
            // An empty url is reported as a failure with null arguments, so callers handle one
            // failure path.
            callback.onBitmapFailed(null, null);
        }
    }

    public static void loadImageWithPlaceholder(String imageUrl, @NonNull ImageView imageView,
                                                int placeholderResId) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Rounded corners use the imageCornerRadius dimension; an empty url shows the
            // placeholder resource instead.
            MainApplication.getInstance().getPicasso().load(imageUrl)
                    .placeholder(placeholderResId)
                    .transform(new RoundedCornerTransformation(imageView.getContext(), DimenIds.imageCornerRadius, 0, true))
                    .into(imageView);
        } else {
            imageView.setImageResource(placeholderResId);
        }
    }

    public static void loadCircleImage(String url, @NonNull ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // Shows the default image on load failure; fit and centerCrop size the bitmap to the
            // view. An empty url leaves the view unchanged.
            MainApplication.getInstance().getPicasso().load(url)
                    .error(DrawableIds.defaultImage)
                    .transform(new RoundedCornerTransformation(imageView.getContext(),
                            DimenIds.circleImageRadius,
                            DimenIds.circleImageRadius,
                            true))

                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }

    public static void loadImage(String url, @NonNull ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // An empty url leaves the view unchanged; a failed load shows the default image.
            MainApplication.getInstance().getPicasso().load(url)
                    .error(DrawableIds.defaultImage)
                    .into(imageView);
        }
    }

    public static void loadProfileImage(String url, ImageView imageView) {
        // A null view or empty url falls through to showDefaultImage, which itself ignores a null
        // view.
        if (!TextUtils.isEmpty(url) && imageView != null) {
            RequestCreator imageRequest = MainApplication.getInstance().getPicasso()
                    .load(url)
                    .noPlaceholder()
                    .transform(new CircleBitmapTransformation());

            imageRequest.into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed load replaces the view's content with the default drawable
                            // and logs the exception.
                            showDefaultImage(imageView);
                            AppLog.logException(e);
                        }
                    });
        } else {
            showDefaultImage(imageView);
        }
    }

    public static void loadProfileHeaderImage(@Nullable List<Medium> media, ImageView imageView) {
        // Each image format of each "profile" medium is passed to loadProfileImage; the default
        // image is shown only when no format matched.
        boolean loaded = false;
        if (media != null) {
            for (Medium medium : media) {
                if (medium.getType().equals("profile")) {
                    for (Format format : medium.getFormats()) {
                        if (format.getType().equals(Format.Type.IMAGE.getType())) {
                            loaded = true;
                            loadProfileImage(format.getHref(), imageView);
                        }
                    }
                }
            }
        }
        if (!loaded) {
            showDefaultImage(imageView);
        }
    }

}
