/*
 * Crops a bitmap to a centred square and paints it into a new bitmap of the same size as an
 * anti-aliased circle for Picasso, leaving the corners outside the circle unpainted. transform
 * recycles the input when a separate cropped copy was made, always recycles the square after
 * drawing, and returns only the circular bitmap.
 */
package com.ralnoto.tracker.legacy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleBitmapTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centring offset: a 400x300 source gives size 300, x 50 and y 0, so 50 pixels are trimmed
        // from each side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap.Config config = source.getConfig();
        if (!squaredBitmap.equals(source)) {
            source.recycle();
        }
        // The source config was read before source may have been recycled.
        Bitmap bitmap = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2.0f;
        canvas.drawCircle(r, r, r, paint);
        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "circle";
    }
}
