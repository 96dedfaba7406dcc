/*
 * Shows program cards in a RecyclerView, with one ProgramCardHolder for each Article2 item. The
 * item list and a highlight flag are set from outside and read at bind time, so every card shares
 * the same highlight state. Holders that implement Recyclable get onRecycle when they are
 * recycled.
 */
package app.programs2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import articles2.Article2
import photo.ImageDownloadService
import ui.program.ProgramCardHolder
import ui3.Recyclable

class ProgramsAdapter(
        private val imageDownloadService: ImageDownloadService,
        private val onProgramClicked: (String) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = emptyList<Article2>()
    private var highlighted = false

    override fun getItemCount(): Int = items.size

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    fun setItems(items: List<Article2>) {
        this.items = items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is true only for a list of exactly one item. Each bind passes it to the holder
        // along with the shared highlight flag.
        val singleItem = items.size == 1
        (holder as? ProgramCardHolder)?.bind(items[position], singleItem, imageDownloadService, onProgramClicked, highlighted)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProgramCardHolder.create(parent)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? Recyclable)?.onRecycle()
    }
}
