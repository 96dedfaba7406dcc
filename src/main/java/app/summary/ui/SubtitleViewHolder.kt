/*
 * Holds the subtitle text view of a RecyclerView row, with a factory that inflates the row layout.
 */
package app.summary.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import common.R

class SubtitleViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    val subtitleView: TextView = itemView.findViewById(R.id.subtitleTv)

    companion object Factory {
        fun create(
            parent: ViewGroup
        ): SubtitleViewHolder {
            // Inflates against the parent to get layout params but does not attach, because
            // RecyclerView attaches the view itself. The layout must contain subtitleTv.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.subtitle_item_layout, parent, false)
            return SubtitleViewHolder(view)
        }
    }
}
