/*
 * Shows a date as a day label over a month label on a rounded, themed background. The layout is
 * inflated once when the view is built, and each call to bindModel finds the two labels, sets
 * their text and a shared themed text colour, and replaces the background. Every corner defaults
 * to one dimension resource unless the caller passes its own radius.
 */
package com.ralnoto.tracker.shared.features.programs.sessionsSection.ui.dateView

import android.content.Context
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ids.AnalyticsActions
import app.ids.DrawableIds
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.sessions.PelroLixDateUiModel
import theme.ThemeHelper

class PelroLixDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved to pixels once at construction and used as the default for every corner argument of
     * bindModel.
     */
    private val cornerRadius = resources.getDimension(DrawableIds.dimenQuaternary)

    init {
        // Attaches the inflated layout to this FrameLayout, so the day and month labels looked up
        // in bindModel are its children.
        View.inflate(context, ResourceIdsOne.layoutPelroLixDate, this)
    }

    fun bindModel(
        brandManager: ThemeHelper,
        model: PelroLixDateUiModel,
        topLeft: Float = cornerRadius,
        topRight: Float = cornerRadius,
        bottomRight: Float = cornerRadius,
        bottomLeft: Float = cornerRadius,
    ) {
        val dayView: TextView = findViewById(WidgetIds.viewDayPelroLixDate)
        val monthView: TextView = findViewById(WidgetIds.viewMonthPelroLixDate)

        dayView.text = model.day
        monthView.text = model.month

        val color = brandManager.getThemeColor(context, model.textColor)
        dayView.setTextColor(color)
        monthView.setTextColor(color)

        // PaintDrawable takes eight radii, an x and y pair per corner, clockwise from top-left.
        // For example, passing topLeft = 0f and bottomLeft = 0f gives a square left edge and
        // rounded right corners.
        background = PaintDrawable(brandManager.getThemeColor(context, AnalyticsActions.viewIndigoDye)).apply {
            setCornerRadii(
                floatArrayOf(
                    topLeft, topLeft,
                    topRight, topRight,
                    bottomRight, bottomRight,
                    bottomLeft, bottomLeft
                )
            )
        }
    }
}
