/*
 * A RecyclerView view holder for an error row, inflated only through the companion factory. It
 * also lets a caller paint the row's optional background with two theme colours and set a
 * highlight colour. Each call looks its view up again. A missing view is silently skipped because
 * of the safe calls.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import wheel.CurvedShadowDrawable
import app.ids.AnalyticsActions
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui3.Recyclable
import theme.ThemeHelper

class ErrorItemViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * When enabled is false the background view becomes GONE, so it takes no space, and its old
     * background is left as it was.
     */
    fun applyBrandBackground(brandManager: ThemeHelper, enabled: Boolean = true) {
        val backgroundView = itemView.findViewById<View>(WidgetIds.backgroundView)

        if (enabled) {
            val primaryColor =
                brandManager.getThemeColor(itemView.context, AnalyticsActions.primaryColorAttr)
            val accentColor =
                brandManager.getThemeColor(itemView.context, AnalyticsActions.accentColorAttr)
            backgroundView?.visibility = View.VISIBLE
            backgroundView?.background = CurvedShadowDrawable(primaryColor, accentColor)
        } else {
            backgroundView?.visibility = View.GONE
        }
    }

    fun setHighlightColor(@ColorInt color: Int) {
        itemView.findViewById<View>(WidgetIds.highlightView)
            ?.setBackgroundColor(color)
    }

    companion object {
        /**
         * The parent is passed so the inflated root gets proper layout params, but attachToRoot is
         * false because RecyclerView adds the view itself.
         */
        fun create(parent: ViewGroup) = ErrorItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(ResourceIdsOne.errorItem, parent, false)
        )
    }
}
