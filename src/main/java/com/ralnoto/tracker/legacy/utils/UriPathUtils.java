package com.ralnoto.tracker.legacy.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image uris of the gallery, camera and sharing screens: camera targets are rows of the media
 * store, and content or document uris are resolved to the file path the media store records.
 */
public final class UriPathUtils {

    private UriPathUtils() {
    }

    /**
     * A new media store row for the camera to write a JPEG into.
     */
    @Nullable
    public static Uri createImageUri(@NonNull Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The file path of a file uri, or the path the media store records for a content uri; null
     * when there is none.
     */
    @Nullable
    public static String getRealPath(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryDataColumn(context, uri, null, null);
    }

    /**
     * Like getRealPath, but a document-provider uri of a media image is first turned into its
     * media store row.
     */
    @Nullable
    public static String resolveDocumentPath(@NonNull Context context, @Nullable Uri uri) {
        if (uri != null && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2) {
                return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        }
        return getRealPath(context, uri);
    }

    /**
     * Removes the media store rows recorded for this file.
     */
    public static void deleteImageFromMediaStore(@NonNull Context context, @NonNull File file) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    /**
     * A file uri for the image's path; the uri itself when no path is known.
     */
    @Nullable
    public static Uri toFileUri(@NonNull Context context, @Nullable Uri uri) {
        String path = resolveDocumentPath(context, uri);
        return path != null ? Uri.fromFile(new File(path)) : uri;
    }

    @Nullable
    public static Uri toFileUriFromString(@NonNull Context context, @Nullable String uriText) {
        return uriText == null ? null : toFileUri(context, Uri.parse(uriText));
    }

    /**
     * Writes the bitmap as a PNG to cacheDir/dirName/fileName and returns that file.
     */
    @NonNull
    public static File saveBitmapToCache(@NonNull Context context, @NonNull String dirName,
                                         @NonNull String fileName, @NonNull Bitmap bitmap) throws IOException {
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Nullable
    private static String queryDataColumn(@NonNull Context context, @NonNull Uri uri,
                                          @Nullable String selection, @Nullable String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            AppLog.logException(e);
        }
        return null;
    }
}
