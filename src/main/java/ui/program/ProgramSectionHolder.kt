/*
 * RecyclerView holder for one section that shows program cards in a horizontal nested list. The
 * nested adapter is created once, in init, with the image service and the click callback, and
 * stays with the holder. bindSection then only swaps its items and highlight flag and refreshes
 * the list.
 */
package ui.program

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.LayoutIds
import app.ids.WidgetIds
import app.programs2.ProgramsAdapter
import articles2.ArticleList
import photo.ImageDownloadService
import ui3.Recyclable

class ProgramSectionHolder(view: View, imageDownloadService: ImageDownloadService, onProgramClicked: (String) -> Unit) : RecyclerView.ViewHolder(view), Recyclable {
    private val programsRv: RecyclerView = view.findViewById(WidgetIds.programsSectionRv)
    companion object FACTORY {
        fun create(parent: ViewGroup, imageDownloadService: ImageDownloadService, onArticleClicked: (String) -> Unit): ProgramSectionHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.programsSection, parent, false)

            return ProgramSectionHolder(view, imageDownloadService, onArticleClicked)
        }
    }

    init {
        (programsRv.layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        // The callback from the factory's onArticleClicked parameter reaches every card through
        // this adapter.
        programsRv.adapter = ProgramsAdapter(imageDownloadService, onProgramClicked)
    }

    fun bindSection(uiModel: ArticleList, highlighted: Boolean = false) {
        // The safe cast means that, if another adapter were in place, items and highlight would be
        // skipped and the list only refreshed.
        val programsAdapter = programsRv.adapter as? ProgramsAdapter
        programsAdapter?.run {
            setItems(uiModel.articles)
            setHighlighted(highlighted)
        }
        // This refreshes the whole nested list, so every card is bound again.
        programsRv.adapter?.notifyDataSetChanged()
    }
}
