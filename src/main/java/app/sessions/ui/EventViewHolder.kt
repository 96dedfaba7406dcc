package app.sessions.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.sessions.model.PelroLixUiModel
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.features.programs.sessionDetails.ui.PelroLixDetailsActivity
import com.ralnoto.tracker.shared.features.programs.sessionsSection.ui.dateView.PelroLixDateView
import io.reactivex.disposables.Disposable
import photo.ImageDownloadService
import theme.ThemeHelper
import ui3.Recyclable

/**
 * One program session (event) row of the program details and event lists: date badge or image,
 * title, date, participants and status; a tap opens the session's details. Written from its
 * callers (ProgramDetailsAdapter, EventListAdapter) and the PelroLixUiModel it binds.
 */
class EventViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    private val dateView: PelroLixDateView = view.findViewById(R.id.eventDateView)
    private val image: ImageView = view.findViewById(R.id.eventImage)
    private val title: TextView = view.findViewById(R.id.eventTitle)
    private val date: TextView = view.findViewById(R.id.eventDate)
    private val participants: TextView = view.findViewById(R.id.eventParticipants)
    private val statusIcon: ImageView = view.findViewById(R.id.eventStatusIcon)
    private val statusText: TextView = view.findViewById(R.id.eventStatusText)

    /**
     * The image load of the latest bind; recycling disposes it, so a late image never lands on the
     * row's next session.
     */
    private var imageLoad: Disposable? = null

    fun bind(
        model: PelroLixUiModel,
        brandManager: ThemeHelper,
        imageDownloadService: ImageDownloadService,
        activity: Activity?
    ) {
        title.text = model.title
        date.text = model.date
        date.visibility = if (model.date == null) View.GONE else View.VISIBLE
        participants.text = model.participants
        participants.visibility = if (model.participants == null) View.GONE else View.VISIBLE

        // A session with a date shows the date badge; one without shows its image instead.
        val dateModel = model.dateUiModel
        if (dateModel != null) {
            dateView.visibility = View.VISIBLE
            image.visibility = View.GONE
            dateView.bindModel(brandManager, dateModel)
        } else {
            dateView.visibility = View.GONE
            image.visibility = View.VISIBLE
            imageLoad?.dispose()
            image.setImageDrawable(null)
            imageLoad = model.image?.let { uri ->
                imageDownloadService.loadImage(itemView.context, uri)
                    .subscribe({ image.setImageDrawable(it) }, { AppLog.logException(it) })
            }
        }

        val iconRes = model.statusIcon
        if (iconRes != null) {
            statusIcon.visibility = View.VISIBLE
            statusIcon.setImageResource(iconRes)
        } else {
            statusIcon.visibility = View.GONE
        }
        statusText.text = model.statusText
        model.stateColorAttr?.let { statusText.setTextColor(brandManager.getThemeColor(itemView.context, it)) }

        // ProgramDetailsAdapter hands over the activity it was given, which may not be set yet.
        itemView.setOnClickListener { activity?.let { PelroLixDetailsActivity.start(it, model.id) } }
    }

    override fun recycle() {
        imageLoad?.dispose()
        imageLoad = null
    }

    companion object factory {
        fun create(parent: ViewGroup): EventViewHolder =
            EventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.event_item, parent, false))
    }
}
