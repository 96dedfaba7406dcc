/*
 * Draws an outlined, filled circle centered in its bounds, in two passes with one shared
 * anti-aliased paint: first the stroke, then the fill at the same radius. The radius is set only
 * when the bounds change, so it stays zero until setBounds has been called.
 */
package drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CircleDrawable extends Drawable {
    private int radius;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawable(int fillColor, int strokeColor, int strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Style and color are switched before each pass because the same paint serves both passes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);

        // The radius is half the larger side plus the stroke width. For example, 40 by 30 bounds
        // with a 2 px stroke give 20 + 2 = 22, so the circle can reach past the bounds.
        radius = Math.max(bounds.width(), bounds.height()) / 2 + strokeWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
