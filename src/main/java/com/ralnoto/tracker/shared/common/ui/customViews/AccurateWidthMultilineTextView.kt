/*
 * Text view that, when its text wraps onto two or more lines under an at-most width limit, trims
 * its measured width to the widest laid-out line so that no unused space is left on the side.
 */
package com.ralnoto.tracker.shared.common.ui.customViews

import android.content.Context
import android.text.Layout
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import kotlin.math.ceil

class AccurateWidthMultilineTextView
@JvmOverloads
constructor(context: Context, set: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, set, defStyle) {
    private fun maxLineWidth(textLayout: Layout): Float {
        // Returns 0 when the layout has no lines.
        return (0 until textLayout.lineCount).map { textLayout.getLineWidth(it) }.maxOrNull() ?: 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layout?.let {
            // Single-line text keeps the size measured by super.
            if (it.lineCount >= 2) {
                var width = measuredWidth
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                    // Shrink by the space the layout leaves unused beyond its widest line
                    val extraWidth = it.width - ceil(maxLineWidth(it)).toInt()
                    // For example, a layout width of 300 with a widest line of 241.3 rounds up to
                    // 242, so 58 pixels are removed.
                    width = measuredWidth - extraWidth
                }
                setMeasuredDimension(width, measuredHeight)
            }
        }
    }
}
