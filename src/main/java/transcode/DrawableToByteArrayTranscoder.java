/*
 * Turns a drawable resource into bytes according to its runtime type. Bitmap drawables are
 * re-wrapped as bitmap resources and passed to the bitmap transcoder, GIF drawables go to the GIF
 * transcoder, and any other drawable yields null. The pool and both delegate transcoders are
 * supplied by the caller.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableToByteArrayTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableToByteArrayTranscoder(@NonNull BitmapPool bitmapPool,
                                         @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                         @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is wrapped in a new pool-backed resource, so a delegate that recycles its
            // input, such as BitmapToByteArrayTranscoder, releases that new resource rather than
            // toTranscode.
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(asGifResource(toTranscode), options);
        } else {
            // Other drawable kinds, such as a plain color drawable, produce null, as the
            // interface's @Nullable allows.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> toTranscode) {
        // This unchecked double cast holds only because the instanceof check in transcode has
        // already shown that the held drawable is a GifDrawable.
        return (Resource<GifDrawable>) (Resource<?>) toTranscode;
    }
}
