/*
 * Binds an editable row: the holder shows the model's live text value and hands taps on the edit
 * icon to the model's callback. FACTORY inflates the row layout. bind keeps one observer instance
 * and remembers which LiveData it is attached to, so a recycled holder follows only the model it
 * was last bound to.
 */
package features.editable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import resources.R

class EditableItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.editable_item_value)
    /**
     * One shared observer instance, so bind can detach exactly this observer from the previous
     * LiveData.
     */
    private val valueObserver = Observer<String> { value -> textView.text = value }
    private var observedValue: LiveData<String>? = null

    fun bind(uiModel: EditableItemUiModel) {
        // The safe call skips the click hookup when the layout has no edit icon.
        itemView.findViewById<ImageView>(R.id.editable_item_edit)
                ?.setOnClickListener { uiModel.onEditClick(it.context) }

        // Observation happens only when the view's context is a LifecycleOwner; otherwise the text
        // is never set by bind.
        val lifecycleOwner = itemView.context as? LifecycleOwner
        lifecycleOwner?.let {
            // A rebind stops observing the earlier model's value, so only the bound model sets the text.
            observedValue?.removeObserver(valueObserver)
            observedValue = uiModel.valueLiveData
            uiModel.valueLiveData.observe(it, valueObserver)
        }
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): EditableItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.editable_card_item, parent, false)
            return EditableItemViewHolder(view)
        }
    }
}
