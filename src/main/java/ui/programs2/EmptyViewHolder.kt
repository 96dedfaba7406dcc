/*
 * Gives the program list an inflated empty-program row that needs no binding. Its recycle adds
 * nothing beyond Recyclable's own default.
 */
package ui.programs2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.R
import ui3.Recyclable

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    override fun recycle() {
        super.recycle()
    }

    companion object Factory {
        fun create(parent: ViewGroup): EmptyViewHolder {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.program_empty_item, parent, false)
            return EmptyViewHolder(view)
        }
    }

}
