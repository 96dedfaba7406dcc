/*
 * Draws a filled, antialiased circle with a blurred shadow around it. The paint is set up once in
 * init, and afterwards only its alpha and color filter change. Each draw call sizes the circle
 * from the current bounds.
 */
package wheel

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

import app.score.dpToPx

import kotlin.math.min

class CircleShadowDrawable(
    @field:ColorInt @param:ColorInt private val color: Int,
    @field:ColorInt @param:ColorInt private val shadowColor: Int,
    private val inset: Float
) : Drawable() {

    private val paint: Paint = Paint()

    init {
        paint.color = color
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // Zero x and y offsets spread the shadow evenly on every side of the circle.
        paint.setShadowLayer(5f.dpToPx, 0f, 0f, shadowColor)
    }

    override fun draw(canvas: Canvas) {
        val smallSide = min(bounds.height(), bounds.width()).toFloat()
        // Right and bottom are left and top plus the side length, so the square starts at the
        // bounds origin wherever it lies.
        val fullBounds = RectF(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.left + smallSide,
            bounds.top + smallSide
        )
        // Example: bounds 100 by 60 at the origin with inset 4 give a 60-pixel square, centre (30,
        // 30) and radius 26. The inset leaves space between the circle's edge and the square for
        // the shadow blur.
        canvas.drawCircle(
            fullBounds.centerX(),
            fullBounds.centerY(),
            smallSide / 2 - inset,
            paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
