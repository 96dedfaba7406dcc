/*
 * A Picasso transformation that redraws an image with rounded corners inside an optional inset.
 * Each constructor turns the radius and inset into pixels once. transform then paints the source
 * through a shader onto a new transparent bitmap of the same size and recycles the source. key
 * gives Picasso a cache key for each setting.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.DimenRes;

import com.squareup.picasso.Transformation;

public class RoundedCornerTransformation implements Transformation {

    private final int cornerRadius;
    private final int inset;

    private boolean fillCorner = false;

    /**
     * Takes dimension resource ids; an id of 0 or less means none and gives 0 pixels.
     */
    public RoundedCornerTransformation(Context context, @DimenRes int cornerRadius, @DimenRes int inset, boolean fillCorner) {
        this.cornerRadius = cornerRadius > 0 ? context.getResources().getDimensionPixelSize(cornerRadius) : 0;
        this.inset = inset > 0 ? context.getResources().getDimensionPixelSize(inset) : 0;
        this.fillCorner = fillCorner;
    }

    /**
     * Takes dp values and leaves fillCorner false, so the top-left corner stays square.
     */
    public RoundedCornerTransformation(Context context, int cornerRadius, int inset) {
        this.cornerRadius = dpToPx(context, cornerRadius);
        this.inset = dpToPx(context, inset);
    }

    private int dpToPx(Context context, int dp) {
        // This uses the logical display density, so results match the density bucket.
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 8 dp at density 2.0 gives 16 px, and at 1.5 gives 12 px.
        return Math.round(((float) dp) * density);
    }

    @Override
    public Bitmap transform(Bitmap sourceBitmap) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap roundedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);

        if (!fillCorner) {
            // Paints a radius-sized square at the inset top-left first, so that corner stays
            // square under the rounded rectangle drawn next.
            canvas.drawRect(new RectF(inset, inset, inset + cornerRadius, inset + cornerRadius), paint);
        }

        // Pixels in the inset band stay transparent, since the new ARGB_8888 bitmap starts that
        // way.
        canvas.drawRoundRect(new RectF(inset, inset, sourceBitmap.getWidth() - inset, sourceBitmap.getHeight() - inset), cornerRadius, cornerRadius, paint);

        // Picasso expects a transformation to recycle the source when it returns a different
        // bitmap.
        if (!sourceBitmap.equals(roundedBitmap)) {
            sourceBitmap.recycle();
        }

        return roundedBitmap;
    }

    @Override
    public String key() {
        // The key includes the radius, inset and fill setting, so differing instances get
        // distinct cache keys.
        return "Round" + cornerRadius + "_" + inset + "_" + fillCorner;
    }
}
