/*
 * Draws a horizontal track across the padded width with two circles on it, each placed by mapping
 * a score onto that width. Each setter stores one score and invalidates, so the next onDraw uses
 * both current values; the height comes from the marker size and the width from the parent.
 */
package com.ralnoto.tracker.shared.features.sections.hsComparison.ui.hsComparisonGraph

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Health-score comparison graph: a bar over the score range 0..1000 with one marker for the
 * average score of comparable users and one for the user's current score.
 */
class HSComparisonGraph @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Scores are stored as given; clamping happens only when drawn.
     */
    private var averageHealthScore = 0
    private var currentHealthScore = 0

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val averagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    fun setAverageHealthScore(score: Int) {
        averageHealthScore = score
        invalidate()
    }

    fun setCurrentHealthScore(score: Int) {
        currentHealthScore = score
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The desired height is twice the marker diameter plus vertical padding, e.g. 12 * 2 * 2 =
        // 48px at density 2; resolveSize lets an exact or smaller at-most spec win.
        val desiredHeight = (MARKER_DP * 2 * density).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val trackHalf = TRACK_DP * density / 2
        canvas.drawRect(left, centerY - trackHalf, right, centerY + trackHalf, trackPaint)
        val radius = MARKER_DP * density / 2
        canvas.drawCircle(positionOf(averageHealthScore, left, right), centerY, radius, averagePaint)
        // The current-score circle is drawn last, so it covers the average marker when both map to
        // the same point.
        canvas.drawCircle(positionOf(currentHealthScore, left, right), centerY, radius, currentPaint)
    }

    /**
     * Scores are clamped to 0..1000 first, so out-of-range values pin to an end; e.g. left 0,
     * right 500, score 400 gives 500 * 400 / 1000 = 200.
     */
    private fun positionOf(score: Int, left: Float, right: Float): Float =
        left + (right - left) * score.coerceIn(0, MAX_SCORE) / MAX_SCORE

    private companion object {
        const val MAX_SCORE = 1000
        const val TRACK_DP = 4f
        const val MARKER_DP = 12f
    }
}
