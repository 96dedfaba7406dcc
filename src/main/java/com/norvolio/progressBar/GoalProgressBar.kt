/*
 * Draws a goal progress bar with a value label that follows the end of the filled part, a tick
 * image, and a "done" layout. The view inflates its layout into itself and looks up its child
 * views once. The public setters post their work to the view's queue, so they run after any
 * earlier posted update. setProgress raises small positive values to a minimum visible width and
 * asks for a new layout. onLayout then moves the label beside the fill edge, picks its colour and
 * shows or hides the tick. setDone hides the label and tick, empties the bar and shows the done
 * layout.
 */
package com.norvolio.progressBar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ralnoto.tracker.legacy.utils.AppLog
import goals.R
import kotlin.math.roundToInt

class GoalProgressBar
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar: ProgressBar
    private val valueText: TextView
    private val circleTick: ImageView
    private val doneLayout: View

    private val originalTextColor: Int
    private val tickSpacing: Int

    init {
        View.inflate(
            context,
            R.layout.progress_bar_goal_view,
            this,
        )
        progressBar = findViewById(R.id.progressBar)
        valueText = findViewById(R.id.valueTv)
        circleTick = findViewById(R.id.circleTickIv)
        doneLayout = findViewById(R.id.doneLayout)
        // Saved before onLayout can switch the label to white, so the left-hand case can set the
        // first colour back.
        originalTextColor = valueText.currentTextColor
        // Pixel size of the minimum fill, used by progressToPixels.
        tickSpacing = context.resources.getDimensionPixelOffset(R.dimen.val_20dp)
    }

    // Smallest progress value whose filled part is at least tickSpacing wide.
    private fun progressToPixels(): Int {
        val layerDrawable = progressBar.progressDrawable as LayerDrawable
        val progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress)
        val viewWidth = progressDrawable.bounds.width()
        // Treats the drawable width as 100 progress units; the floor of 1 keeps the divisor above
        // zero when the width is still 0 or under 100 px.
        val pipWidth = (viewWidth / 100f).coerceAtLeast(1f)
        // Example: width 300 gives 3 px per unit; a tickSpacing of 60 px gives 20.
        return (tickSpacing / pipWidth).roundToInt()
    }

    fun setProgress(progress: Int) {
        post {
            // Any value of 100 or more becomes 99.
            val updatedProgress = progress.coerceAtMost(99)

            doneLayout.visibility = View.GONE
            val progressBarTick =
                if (updatedProgress <= 0) 0
                else progressToPixels()
            // Zero or negative input gives 0; a positive value below the minimum is raised, e.g. 5
            // with a minimum of 20 shows 20.
            progressBar.progress = maxOf(progressBarTick, updatedProgress)
            // Makes onLayout run again so the label and tick follow the new fill.
            requestLayout()
        }
    }

    fun setValueText(value: String) {
        post {
            doneLayout.visibility = View.GONE
            this.valueText.visibility = View.VISIBLE
            this.circleTick.visibility = View.VISIBLE
            this.valueText.text = value
        }
    }

    fun setDone() {
        post {
            this.valueText.visibility = View.INVISIBLE
            this.circleTick.visibility = View.INVISIBLE
            progressBar.progress = 0
            doneLayout.visibility = View.VISIBLE
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        try {
            val layerDrawable = progressBar.progressDrawable as LayerDrawable
            val progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress)

            val progressBarWidth = progressDrawable.bounds.width()
            // ProgressBar sets the drawable level in the range 0 to 10000, so level / 100 is a
            // percentage. Example: width 300 and level 5000 give 3 * 50 = 150 px filled.
            val progressBarFilledOffset = progressBarWidth / 100f * (progressDrawable.level / 100f)

            // The label goes outside, to the right of the fill, only while the fill is under half
            // the width and narrower than the label. Otherwise it goes inside, with its right edge
            // on the fill edge.
            if (progressBarFilledOffset < progressBarWidth / 2 &&
                progressBarFilledOffset < valueText.width
            ) {
                // left
                val offset =
                    (progressDrawable.bounds.left + progressBarFilledOffset).roundToInt()
                // Only the horizontal position changes; this overrides what super.onLayout placed.
                valueText.layout(
                    offset,
                    valueText.top,
                    offset + valueText.width,
                    valueText.bottom,
                )
                valueText.setTextColor(originalTextColor)
            } else {
                // right
                val offset =
                    (
                        progressDrawable.bounds.left +
                            progressBarFilledOffset -
                            valueText.width
                        ).roundToInt()
                valueText.layout(
                    offset,
                    valueText.top,
                    offset + valueText.width,
                    valueText.bottom,
                )
                // Inside the fill the label is white.
                valueText.setTextColor(Color.WHITE)
            }

            // The tick is hidden once the fill edge reaches its left edge, or while the done
            // layout is shown. This replaces the visibility set by setValueText on each layout.
            if (progressDrawable.bounds.left + progressBarFilledOffset >= circleTick.left ||
                doneLayout.visibility == View.VISIBLE
            ) {
                circleTick.visibility = View.INVISIBLE
            } else {
                circleTick.visibility = View.VISIBLE
            }
        } catch (e: Throwable) {
            AppLog.logException(e)
        }
    }
}
