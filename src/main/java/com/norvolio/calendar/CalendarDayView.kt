/*
 * A calendar day cell that paints a coloured shape behind its text and, optionally, a progress
 * ring on top of it. onDraw works out one inset and shares it across three passes: the background,
 * then the text through super.onDraw, then the ring. The public fields are only read when drawing,
 * and setting them does not invalidate the view, so a redraw has to be triggered separately. Both
 * passes share one Paint, so each pass resets the properties it relies on.
 */
package com.norvolio.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.score.dpToPx
import app.score.dpToPxInt
import kotlin.math.max

class CalendarDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    var backgroundStyle = BackgroundStyle.Empty
    var backgroundStyleColor = 0
    var ringSweepPercent = 0f
    var ringColor = 0

    private val paint = Paint()

    enum class BackgroundStyle {
        StartOval,
        EndOval,
        Rect,
        Circle,
        ShadowCircle,
        Empty
    }

    init {
        // Software layer, needed to draw the shadow layer on shapes
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun drawBackground(canvas: Canvas, inset: Float) {
        paint.isAntiAlias = true
        paint.color = backgroundStyleColor
        paint.style = Paint.Style.FILL
        // Clears any shadow left on the shared paint by an earlier ShadowCircle draw.
        paint.setShadowLayer(0f, 0f, 0f, 0)

        when (backgroundStyle) {
            BackgroundStyle.Empty -> {
                return
            }
            BackgroundStyle.Rect -> {
                // Spans the full width so that it joins the neighbouring cells, and is inset only
                // at the top and bottom.
                canvas.drawRect(0f, inset, width.toFloat(), (height - inset), paint)
            }
            BackgroundStyle.Circle -> {
                canvas.drawArc(
                    inset,
                    inset,
                    (width - inset),
                    (height - inset),
                    0f,
                    360f,
                    false,
                    paint
                )
            }
            BackgroundStyle.ShadowCircle -> {
                // Uses the TextView's own text shadow colour, with a 5 px blur and a 3 px downward
                // offset given in raw pixels rather than dp.
                paint.setShadowLayer(5.0f, 0.0f, 3.0f, shadowColor)
                canvas.drawArc(
                    inset,
                    inset,
                    (width - inset),
                    (height - inset),
                    0f,
                    360f,
                    false,
                    paint
                )
            }
            BackgroundStyle.StartOval -> {
                canvas.drawArc(
                    inset,
                    inset,
                    (width - inset),
                    (height - inset),
                    0f,
                    360f,
                    false,
                    paint
                )
                // The circle plus a rectangle over the right half gives a shape that is round on
                // the left and flat on the right. For a 120 px wide cell the rectangle runs from x
                // = 60 to x = 120.
                canvas.drawRect((width - width / 2f), inset, width.toFloat(), (height - inset), paint)
            }
            BackgroundStyle.EndOval -> {
                canvas.drawArc(
                    inset,
                    inset,
                    (width - inset),
                    (height - inset),
                    0f,
                    360f,
                    false,
                    paint
                )
                // This is the mirror of StartOval: the rectangle covers the left half, so the
                // right end is round.
                canvas.drawRect(0f, inset, (width / 2f), (height - inset), paint)
            }
        }

    }

    private fun drawRing(canvas: Canvas, inset: Float) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPx(2f)
        paint.color = ringColor
        paint.isAntiAlias = true
        // ringSweepPercent is a fraction of a full turn. For example, 0.25 gives 90 degrees drawn
        // clockwise from the top, since the start angle is -90.
        val sweep = (ringSweepPercent * 360.0)
        // Only the right and bottom edges are pulled in by half the stroke width on top of the
        // inset.
        val x = (paint.strokeWidth / 2 + inset)
        canvas.drawArc(inset, inset, (width - x), (height - x), -90f, sweep.toFloat(), false, paint)
    }

    override fun onDraw(canvas: Canvas) {
        // The inset is at least 6 dp and grows to a sixth of the width on wider cells. For
        // example, at density 2 a 120 px cell gets max(12, 20) = 20.
        val inset = max(dpToPxInt(6), width / 6).toFloat()

        drawBackground(canvas, inset)
        super.onDraw(canvas)

        // A zero or negative value skips the ring entirely.
        if (ringSweepPercent > 0) {
           drawRing(canvas, inset)
        }
    }
}
