package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import app.resources.MainApplication;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downscales picked or captured photos before they are stored or uploaded. Written from its
 * callers: the compression type is the sample size the image is decoded with (0 and 1 both mean
 * that no compression is needed, see WorkoutManager.createMediaFromUri); compressed copies are
 * JPEG files in the cache directory, held until the caller releases them
 * (WorkoutGalleryFragment.handleCropResult).
 */
public final class ImageCompressor {

    /** Longest side, in pixels, a compressed image is brought under. */
    private static final int MAX_DIMENSION = 1920;

    private static final int JPEG_QUALITY = 85;

    private static final String DIRECTORY = "compressed_images";

    private static final Set<Uri> HELD = Collections.synchronizedSet(new HashSet<>());

    private ImageCompressor() {
    }

    /**
     * The sample size that brings the image at uri under MAX_DIMENSION; 1 when it already is, 0
     * when its size cannot be read.
     */
    public static int getCompressionType(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return 0;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 0;
        }
        int sampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        while (longest / sampleSize > MAX_DIMENSION) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Writes a copy of uri decoded with the given sample size; the copy's file uri. */
    public static Uri compress(@NonNull Uri uri, int compressionType) throws IOException {
        Context context = MainApplication.getInstance();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, compressionType);
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        File dir = new File(context.getCacheDir(), DIRECTORY);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        Uri result = Uri.fromFile(file);
        HELD.add(result);
        return result;
    }

    /**
     * Compresses uri when it is larger than MAX_DIMENSION; emits uri itself when no compression
     * is needed.
     */
    public static Single<Uri> compress(@NonNull Context context, @NonNull Uri uri) {
        return Single.fromCallable(() -> {
            int compressionType = getCompressionType(context, uri);
            if (compressionType == 0 || compressionType == 1) {
                return uri;
            }
            return compress(uri, compressionType);
        });
    }

    /** A photo the camera wrote to uri, turned upright by its EXIF orientation (written back). */
    public static Observable<Uri> prepareCapturedImage(@NonNull Context context, @NonNull Uri uri) {
        return Observable.fromCallable(() -> {
            int orientation;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    return uri;
                }
                orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            int degrees = toDegrees(orientation);
            if (degrees == 0) {
                return uri;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                return uri;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            return uri;
        });
    }

    /** The clockwise rotation an EXIF orientation value stands for. */
    public static int toDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    /** Ends the compressor's hold on a compressed copy once the caller has stored it. */
    public static void release(@Nullable Uri uri) {
        if (uri != null) {
            HELD.remove(uri);
        }
    }
}
