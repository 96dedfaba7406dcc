package features.editable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import resources.R

class EditableItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.editable_item_value)

    fun bind(uiModel: EditableItemUiModel) {
        itemView.findViewById<ImageView>(R.id.editable_item_edit)
                ?.setOnClickListener { uiModel.onEditClick(it.context) }

        // The value is observed only when the context is a LifecycleOwner; otherwise the text is
        // never set.
        val lifecycleOwner = itemView.context as? LifecycleOwner
        lifecycleOwner?.let {
            // Each bind adds another observer on the same owner, so a recycled holder can keep
            // updating from earlier models until that owner is destroyed.
            uiModel.valueLiveData.observe(it) { value -> textView.text = value }
        }
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): EditableItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.editable_card_item, parent, false)
            return EditableItemViewHolder(view)
        }
    }
}
