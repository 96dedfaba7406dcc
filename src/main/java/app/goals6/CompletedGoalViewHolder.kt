/*
 * Renders one completed-goal row and reports clicks with the goal's id and title. create inflates
 * the layout and replaces the default no-op click handler with the callback it is given, if that
 * callback is not null. bind fills in the title, the formatted completion date and the optional
 * level. It then starts an image load and keeps the returned Disposable, so both recycle and the
 * next bind can cancel a load that is still running.
 */
package app.goals6

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.goals.deeplink.GoalHelper
import app.goals.deeplink.LayoutIds
import app.goals.deeplink.StringIds
import app.goals.deeplink.ViewIds
import app.ids.ResourceIdsTwo
import com.ralnoto.tracker.legacy.utils.DateUtils2
import locale.LocaleProvider
import photo.ImageDownloadService
import io.reactivex.disposables.Disposable
import ui3.Recyclable
import ui3.TemplateFormatter
import java.text.SimpleDateFormat

class CompletedGoalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {

    /**
     * The pattern comes from a string resource and the locale from LocaleProvider, read once when
     * the holder is built, so an existing holder keeps that locale.
     */
    private val dateFormat = SimpleDateFormat(itemView.context.resources.getString(ResourceIdsTwo.goalDateFormat),
            LocaleProvider.getLocale())

    private var disposable: Disposable? = null

    /**
     * No-op default, so a holder created with a null callback ignores clicks.
     */
    private var onGoalClicked: (String, String?) -> Unit = { _, _ -> }

    companion object {

        fun create(parent: ViewGroup, onGoalClicked: ((String, String?) -> Unit)?) =
                CompletedGoalViewHolder(LayoutInflater
                        .from(parent.context)
                        .inflate(LayoutIds.completedGoalItem,
                                parent, false)).apply {
                    onGoalClicked?.let { this.onGoalClicked = it }
                }
    }

    override fun recycle() {
        disposable?.dispose()
    }

    private fun handleGoalClick(uiModel: CompletedGoalUiModel, view: View) {
        onGoalClicked.invoke(uiModel.id, uiModel.title)
    }

    fun bind(uiModel: CompletedGoalUiModel, imageDownloadService: ImageDownloadService) {
        val goalTitleTv = itemView.findViewById<TextView>(ViewIds.goalTitleTv)
        val goalIv = itemView.findViewById<ImageView>(ViewIds.goalIv)
        val goalCompletedTv = itemView.findViewById<TextView>(ViewIds.goalCompletedTv)
        val goalLevelIv = itemView.findViewById<ImageView>(ViewIds.goalLevelIv)
        val goalLevelTv = itemView.findViewById<TextView>(ViewIds.goalLevelTv)

        goalTitleTv.text = uiModel.title
        // Fills the "date" placeholder of the label template with the completion time, after
        // parseUtcOrNow has parsed it and dateFormat has formatted it.
        goalCompletedTv.text = TemplateFormatter
                .format(itemView.context.getString(StringIds.completedProgressLabelFormat),
                    "date" to dateFormat.format(DateUtils2.parseUtcOrNow(uiModel.completionTime)))
        itemView.setOnClickListener { handleGoalClick(uiModel, it) }
        // Level views show only when the level exists and has both a title and a drawable; for
        // example, a title with a null drawable hides both views. Every branch sets visibility
        // because holders are reused.
        uiModel.level?.let { level ->
            if (level.title != null && level.drawable != null) {
                goalLevelIv.visibility = View.VISIBLE
                goalLevelTv.visibility = View.VISIBLE
                goalLevelIv.setImageDrawable(level.drawable)
                goalLevelTv.text = level.title
            } else {
                goalLevelIv.visibility = View.GONE
                goalLevelTv.visibility = View.GONE
            }
        } ?: run {
            goalLevelIv.visibility = View.GONE
            goalLevelTv.visibility = View.GONE
        }
        // Rebuilds the Uri from its string form; a null image passes a null Uri on to
        // loadGoalImage.
        val imageUri = uiModel.image?.let { Uri.parse(it.toString()) }
        // Clears the old picture first so that a reused row does not show the previous goal's
        // image while the new one loads.
        goalIv.setImageDrawable(null)
        disposable?.dispose()
        disposable = GoalHelper.loadGoalImage(imageDownloadService, imageUri, goalIv)
    }
}
