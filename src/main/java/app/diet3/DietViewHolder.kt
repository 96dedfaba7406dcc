/*
 * Shows one diet row: the edit icon passes its view's context to the model's callback, and the
 * text view follows the model's LiveData string. The observer is registered against the item
 * view's context as a LifecycleOwner and kept as a removal closure, so each bind first detaches
 * the one from the previous bind.
 */
package app.diet3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds

class DietViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textView = itemView.findViewById<TextView>(WidgetIds.dietTv)

    private var removeTitleObserver: (() -> Unit)? = null

    companion object {

        fun create(parent: ViewGroup): DietViewHolder {
            return DietViewHolder(LayoutInflater.from(parent.context).inflate(ResourceIdsOne.dietCardItem, parent, false))
        }
    }

    fun bind(uiModel: DietItemModel) {
        itemView.findViewById<ImageView>(WidgetIds.editDietIv)?.setOnClickListener {
            uiModel.onEditClick.invoke(it.context)
        }
        // Without this, a reused row would also keep showing the older model's title; if the
        // context is not a LifecycleOwner, nothing is observed and the text stays as it was.
        removeTitleObserver?.invoke()
        removeTitleObserver = null
        (itemView.context as? LifecycleOwner)?.let { lifecycleOwner ->
            val titleObserver = Observer(this::setTitle)
            uiModel.dietLiveData.observe(lifecycleOwner, titleObserver)
            removeTitleObserver = { uiModel.dietLiveData.removeObserver(titleObserver) }
        }
    }

    private fun setTitle(title: String?) {
        textView.text = title
    }

}
