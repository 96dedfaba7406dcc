/*
 * Lists the sessions of one ProgramSessionsUiModel in a RecyclerView with a single view type built
 * by EventViewHolder.create. Each bind passes the theme helper, image download service and
 * activity on to the holder, and onViewRecycled calls the holder's recycle after the superclass
 * step. The model reference is fixed at construction.
 */
package app.events

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sessions.model.ProgramSessionsUiModel
import app.sessions.ui.EventViewHolder
import photo.ImageDownloadService
import theme.ThemeHelper

class EventListAdapter(private val uiModels: ProgramSessionsUiModel,
                       private val brandManager: ThemeHelper,
                       private val imageDownloadService: ImageDownloadService,
                       private val parentActivity: Activity): RecyclerView.Adapter<EventViewHolder>() {

    /**
     * The count is read from uiModels.list on every call.
     */
    override fun getItemCount(): Int = uiModels.list.size

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(uiModels.list[position], brandManager, imageDownloadService, parentActivity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder = EventViewHolder.create(parent)
    override fun onViewRecycled(holder: EventViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
