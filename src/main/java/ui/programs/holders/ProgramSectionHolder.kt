/*
 * Shows a horizontally scrolling row of programs inside a parent list item. The holder builds one
 * ProgramsAdapter when it is created, passing it the image service and the click callback. bind
 * swaps that adapter's program list and asks for a full redraw.
 */
package ui.programs.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import ui3.Recyclable
import photo.ImageDownloadService
import programs.ui.ProgramsAdapter
import programs.ui2.ProgramsCollectionUiModel

class ProgramSectionHolder(view: View,
                           imageDownloadService: ImageDownloadService,
                           onProgramClicked: (programModelId: String) -> Unit) : RecyclerView.ViewHolder(view), Recyclable {

    private val recyclerView = view.findViewById<RecyclerView>(WidgetIds.programsSectionRv)

    /**
     * The layout has to supply a LinearLayoutManager, because the unchecked cast fails otherwise.
     * The adapter is created once here and kept for every later bind.
     */
    init {
        (recyclerView.layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL
        recyclerView.adapter = ProgramsAdapter(imageDownloadService, onProgramClicked)
    }

    override fun recycle() {
        super.recycle()
    }

    /**
     * Replaces the inner adapter's programs and redraws all of them. The safe cast skips the
     * assignment if the adapter is of another type.
     */
    fun bind(uiModel: ProgramsCollectionUiModel) {
        (recyclerView.adapter as? ProgramsAdapter)?.programs = uiModel.programs
        recyclerView.adapter?.notifyDataSetChanged()
    }

    class Factory {
        fun create(parent: ViewGroup,
                   imageDownloadService: ImageDownloadService,
                   onProgramClicked: (programModelId: String) -> Unit): ProgramSectionHolder {
            // attachToRoot is false, so the parent RecyclerView attaches the row itself.
            val layout = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.programsSection, parent, false)
            return ProgramSectionHolder(layout, imageDownloadService, onProgramClicked)
        }
    }

    companion object {

        val FACTORY = Factory()
    }
}
