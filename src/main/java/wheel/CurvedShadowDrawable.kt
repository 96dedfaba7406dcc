/*
 * Fills a shape whose lower edge curves downward across the full width of the bounds, with a soft
 * shadow around it. The single Path object is rewound and rebuilt from the current bounds size on
 * every draw.
 */
package wheel

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

import app.score.dpToPx

class CurvedShadowDrawable(
    @field:ColorInt @param:ColorInt private val color: Int,
    @field:ColorInt @param:ColorInt private val shadowColor: Int
) : Drawable() {

    private val shadowRadius: Float = 5f.dpToPx

    private val path: Path = Path()
    private val paint: Paint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = this@CurvedShadowDrawable.color
            setShadowLayer(shadowRadius, 0f, 0f, this@CurvedShadowDrawable.shadowColor)
        }

    override fun draw(canvas: Canvas) {
        path.rewind()
        path.moveTo(0f, 0f)
        // At its midpoint a quadratic curve reaches half its control point's y. Doubling (height
        // minus shadowRadius) therefore puts the lowest point shadowRadius above the bottom.
        // Example: height 40 and shadowRadius 5 give control y 70 and lowest point 35. Coordinates
        // are measured from 0,0, not from bounds.left and bounds.top.
        path.quadTo(bounds.width() / 2f, (bounds.height() - shadowRadius) * 2, bounds.width().toFloat(), 0f)
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
