/*
 * Span helpers for text views: one adds a tinted icon at the start or end of a string, scaled to
 * the line height and centred on the text; the others colour or restyle a range of a Spannable.
 */
package ui3

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.ralnoto.tracker.legacy.common.TypefaceSpan

fun CharSequence.applyDrawableSpan(
    textView: TextView,
    drawable: Drawable,
    position: Edge,
    @ColorInt color: Int,
): Spannable {
    // The icon replaces one space character; non-empty text gets two spaces so that one remains as
    // a gap between icon and text.
    val prefix = if (isEmpty()) " " else "  "
    val suffix = if (isEmpty()) " " else "  "
    val text = when (position) {
        Edge.START -> "$prefix$this"
        Edge.END -> "$this$suffix"
    }
    val spannable = SpannableString(text)

    drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
    // Scales the drawable so its height equals the line height while keeping its aspect ratio:
    // 24×48 with lineHeight 60 gives factor 0.8 and bounds of 30×60.
    val heightFactor = drawable.intrinsicHeight.toFloat() / textView.lineHeight
    val newHeight = drawable.intrinsicHeight / heightFactor
    drawable.setBounds(0, 0, (drawable.intrinsicWidth / heightFactor).toInt(), newHeight.toInt())

    // Draws the drawable vertically centered on the text line
    val imageSpan = object : ImageSpan(drawable) {
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.save()
            val fontMetrics = paint.fontMetricsInt
            // Places the drawable's top so its centre sits at the middle of the font box: with
            // baseline 100, ascent −40, descent 10 and height 30, transY is 100+10−25−15 = 70.
            val transY = y + fontMetrics.descent - (fontMetrics.descent - fontMetrics.ascent) / 2 - (drawable.bounds.bottom - drawable.bounds.top) / 2
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val size = drawable.bounds
            fm?.let {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val drHeight = size.height()
                val centerY = fmPaint.ascent + fontHeight / 2
                // Reports line metrics with the drawable's height, centred on the same middle that
                // draw uses, so the line is sized around the icon.
                it.ascent = centerY - drHeight / 2
                it.top = centerY - drHeight / 2
                it.descent = centerY + drHeight / 2
                it.bottom = centerY + drHeight / 2
            }
            // The width is bounds.right because the left bound is 0.
            return size.right
        }
    }

    val (start, end) = when (position) {
        Edge.START -> 0 to 1
        // The span covers only the single padding character at the chosen edge.
        Edge.END -> spannable.length - 1 to spannable.length
    }

    spannable.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

fun Spannable.setForegroundColor(@ColorInt color: Int, start: Int = 0, end: Int = length) {
    setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun Spannable.setTypeface(typeface: Typeface, textSize: Float, start: Int, end: Int) {
    setSpan(TypefaceSpan(typeface, textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
