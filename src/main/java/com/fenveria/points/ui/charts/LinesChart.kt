/*
 * Draws a row of rounded bars, one per item of a total, coloured by how many items succeeded.
 * updateSegments posts its work. It then refills the shared colors list from success and total,
 * using colours from the injected ThemeHelper. Finally it adds one equal-width bar per colour,
 * each built by createSegmentView and createSegmentBackground. Each update removes the previous
 * bars first.
 */
package com.fenveria.points.ui.charts

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.deeplink2.ColorRes2
import app.points.di.PointsComponentProvider
import app.score.dpToPx
import app.score.dpToPxInt
import javax.inject.Inject
import theme.ThemeHelper

class LinesChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    @Inject
    lateinit var brandManager: ThemeHelper

    @ColorInt
    private val colors = arrayListOf<Int>()

    /**
     * Injection at construction sets brandManager before any posted update reads it, and the
     * application context must implement PointsComponentProvider.
     */
    init {
        (context.applicationContext as PointsComponentProvider)
            .component().inject(this)
    }

    private fun createSegmentView(
        @ColorInt color: Int,
        width: Int,
        marginEnd: Int,
    ): View {
        val params =
            ConstraintLayout.LayoutParams(width, dpToPxInt(6)).apply {
                this.marginEnd = marginEnd
            }

        return View(context).apply {
            background = createSegmentBackground(color)
            layoutParams = params
        }
    }

    private fun createSegmentBackground(
        @ColorInt color: Int,
    ): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = dpToPx(4f)
        return drawable
    }

    fun updateSegments(
        total: Int,
        success: Int,
    ) {
        // Posting runs the rebuild after the pending layout pass, so measuredWidth below holds the
        // laid-out width instead of 0 on a new view.
        post {
            // More successes than items is ignored, and the previous bars stay as they were.
            if (total < success) {
                return@post
            }

            removeAllViews()
            colors.clear()

            // When everything succeeded, including 0 of 0, every bar takes the complete colour.
            // Otherwise the successes come first in the default colour and the rest follow in the
            // pending colour, so 2 of 5 gives two default and three pending bars.
            if (success == total) {
                repeat(success) {
                    colors.add(brandManager.getThemeColor(context, ColorRes2.chartComplete))
                }
            } else {
                repeat(success) {
                    colors.add(brandManager.getDefaultColor(context))
                }

                val errorQty = total - success
                repeat(errorQty) {
                    colors.add(brandManager.getThemeColor(context, ColorRes2.chartPending))
                }
            }

            val margin = dpToPxInt(4)
            val totalMargin = if (total == 1) 0 else (total - 1) * margin
            // Each segment gets an equal share of the measured width after the gaps. For example
            // 300 px wide, total 3, margin 12 px: (300 - 24) / 3 = 92 px per segment. With a total
            // of 0 no segments are added and the width is 0.
            val w = if (total == 0) 0 else (measuredWidth - totalMargin) / total

            // colors holds exactly total entries, so colors[i] stays in range. Only the last bar
            // has no end margin, which matches the total - 1 gaps subtracted above.
            for (i in 0 until total) {
                val color = colors[i]
                addView(
                    createSegmentView(
                        color,
                        w,
                        if (i == total - 1) 0 else margin,
                    ),
                )
            }
        }
    }
}
