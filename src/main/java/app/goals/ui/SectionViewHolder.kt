/*
 * Supplies a list row for a section: create inflates the sectionViewHolder layout without
 * attaching it, and all behaviour comes from ActionViewHolder.
 */
package app.goals.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ids.ResourceIdsOne
import ui2.ActionViewHolder

class SectionViewHolder(view: View) : ActionViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): SectionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIdsOne.sectionViewHolder, parent, false)
            return SectionViewHolder(view)
        }
    }
}
