/*
 * An ImageSpan that draws its drawable roughly centred on the line rather than on the baseline.
 * The drawable is placed at the middle of the line box and then shifted up by half the space the
 * text does not fill.
 */
package ui3

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import kotlin.math.abs

class CenteredImageSpan(context: Context, @DrawableRes drawableRef: Int) : ImageSpan(context, drawableRef) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable ?: return

        val fm = paint.fontMetricsInt
        val textHeight = abs(fm.ascent) + abs(fm.descent)
        // For example, with top 0, bottom 60, ascent -40 and descent 10, textHeight is 50 and the
        // offset is 5. A drawable 20 high gives 30 - 10 = 20, so translateY is 0 + 20 - 5 = 15.
        val verticalOffset = (bottom - top - textHeight) / 2

        val drawableHeight = (bottom - top) / 2 - drawable.bounds.height() / 2
        val translateY = top + drawableHeight - verticalOffset

        // The canvas is saved and restored so the translation does not affect anything drawn after
        // the span.
        canvas.save()
        canvas.translate(x, translateY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
