package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores the images of the sharing screens as files of the app. Written from its callers: the
 * gallery copies a picked or captured photo (SharingGalleryFragment, which removes the camera's
 * original from the media store afterwards), and the share dialog writes its cropped bitmap under
 * a fixed name (ShareDialogFragment).
 */
public final class BitmapUtils {

    private static final String DIRECTORY = "images";

    private BitmapUtils() {
    }

    /** Copies the image at uri into a new file of the app; the file's uri, or null on failure. */
    @Nullable
    public static Uri saveUriAsImage(@Nullable Context context, @Nullable Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        File file = new File(getDirectory(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            AppLog.logException(e);
            return null;
        }
        return Uri.fromFile(file);
    }

    /** Writes bitmap as a JPEG file named fileName (replacing an earlier one); the file's uri. */
    @NonNull
    public static Uri saveBitmapToFile(@NonNull Context context, @NonNull Bitmap bitmap,
                                       @NonNull String fileName) throws IOException {
        File file = new File(getDirectory(context), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static File getDirectory(@NonNull Context context) {
        File dir = new File(context.getFilesDir(), DIRECTORY);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
