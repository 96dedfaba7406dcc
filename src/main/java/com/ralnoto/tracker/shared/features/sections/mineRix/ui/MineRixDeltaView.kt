/*
 * A small delta indicator: an icon plus a text badge whose background is tinted with a color the
 * caller chooses, with both children bound in init.
 */
package com.ralnoto.tracker.shared.features.sections.mineRix.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ids.LayoutIds
import app.ids.WidgetIds

class MineRixDeltaView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private val deltaIconView: ImageView
    private val deltaTextView: TextView

    init {
        inflate(context, LayoutIds.viewMineRixDelta, this)
        deltaIconView = findViewById(WidgetIds.mineRixDeltaIv)
        deltaTextView = findViewById(WidgetIds.mineRixDeltaTv)
    }

    /**
     * Only the text badge is hidden; the icon stays as it was set.
     */
    fun hideDelta() {
        deltaTextView.isVisible = false
    }

    fun showDelta(
        value: String,
        @ColorRes colorRes: Int,
    ) {
        deltaTextView.isVisible = true
        deltaTextView.text = value
        // getColor is passed no theme, so the color is resolved from the resources alone.
        deltaTextView.backgroundTintList =
            ColorStateList.valueOf(resources.getColor(colorRes, null))
    }

    fun setIcon(
        @DrawableRes iconRes: Int,
    ) {
        deltaIconView.setImageResource(iconRes)
    }
}
