/*
 * Binds the plain, non-foldable wheel item: it inflates wheel_item_layout, finds its
 * WheelLayoutView and passes in the model. Sector taps go to the handler, and the wheel's other
 * callback opens GaldeVikActivity.
 */
package com.ralnoto.tracker.shared.features.sections.wheel.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.shared.R
import com.ralnoto.tracker.shared.features.galdeVik.ui.GaldeVikActivity
import ui3.Recyclable
import wheel2.WheelUiModel
import theme.ThemeHelper

class WheelViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    /**
     * The companion is named FACTORY, so both WheelViewHolder.create and
     * WheelViewHolder.FACTORY.create resolve here.
     */
    companion object FACTORY {
        fun create(parent: ViewGroup): WheelViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wheel_item_layout, parent, false)
            return WheelViewHolder(view)
        }
    }

    private var wheelLayoutView: WheelLayoutView = view.findViewById(R.id.wheelLayoutView)

    fun bind(
        activity: Activity,
        wheelUiModel: WheelUiModel,
        brandManager: ThemeHelper,
        wheelNavigator: WheelActionHandler
    ) {
        // Here the handler is non-null, so every sector tap reaches handleAction, unlike the
        // foldable holder.
        wheelLayoutView.bind(brandManager, wheelUiModel, { clickedWheelSector ->
            wheelNavigator.handleAction(activity, clickedWheelSector)
        }, {
            GaldeVikActivity.start(activity)
        })
    }
}
