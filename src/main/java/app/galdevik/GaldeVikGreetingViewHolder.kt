/*
 * RecyclerView row that inflates the greeting layout and writes a GaldeVikGreetingUiModel title
 * into its TextView.
 */
package app.galdevik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.R
import ui3.Recyclable

internal class GaldeVikGreetingViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

  companion object FACTORY {
    fun create(parent: ViewGroup): GaldeVikGreetingViewHolder {
      // attachToRoot is false because RecyclerView adds the row view itself.
      val view = LayoutInflater
        .from(parent.context)
        .inflate(R.layout.hs_details_greeting_item_layout, parent, false)

      return GaldeVikGreetingViewHolder(view)
    }
  }

  fun bind(uiModelDetails: GaldeVikGreetingUiModel) {
    // The TextView is looked up on every bind, not cached.
    itemView.findViewById<TextView>(R.id.hs_details_greeting_title).text = uiModelDetails.title
  }
}
