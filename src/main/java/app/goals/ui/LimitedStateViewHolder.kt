/*
 * Supplies a list row for the limited state: create inflates the limitedStateViewHolder layout
 * unattached, and all binding behaviour comes from TitleViewHolder.
 */
package app.goals.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ids.ResourceIdsOne
import ui2.TitleViewHolder

class LimitedStateViewHolder(view: View) : TitleViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): LimitedStateViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIdsOne.limitedStateViewHolder, parent, false)
            return LimitedStateViewHolder(view)
        }
    }
}
