/*
 * Binds one goal card in a list: bindGoal fills the title and progress text, makes a card tap
 * resolve the goal's link through IntentResolver, and starts an image load through
 * ImageDownloadService. The load's subscription is kept in disposable so onRecycle can cancel it
 * when the holder is reused. The editable flag given to create only decides the newTask value
 * passed when the link is resolved. The margin and background setters restyle the card
 * independently of binding.
 */
package app.goals.ui

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.goal.ui.GoalProgressUiModel
import app.ids.DrawableRes2
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import com.google.android.material.card.MaterialCardView
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.Disposable
import photo.CropShape
import photo.ImageDownloadService
import app.resources.IntentResolver
import ui3.Recyclable

class GoalViewHolder(view: View, private val editable: Boolean) : RecyclerView.ViewHolder(view),
    Recyclable {

    /**
     * Holds the current image load subscription, whether for the goal image or the placeholder;
     * null until the first bindGoal.
     */
    private var disposable: Disposable? = null

    override fun onRecycle() {
        disposable?.dispose()
    }

    /**
     * Progress text comes from the model's function called with the item's context, so it uses
     * that context's resources. The loaded drawable reaches goalIv through ImageTarget or
     * PlaceholderImageTarget, and load errors are only passed to AppLog.logException.
     */
    fun bindGoal(
        goalUiModel: GoalProgressUiModel,
        imageDownloadService: ImageDownloadService,
        intentResolver: IntentResolver
    ) {
        val goalTitleTv = itemView.findViewById<TextView>(WidgetIds.goalTitleTv)
        val goalIv = itemView.findViewById<ImageView>(WidgetIds.goalIv)
        val goalProgressTv = itemView.findViewById<TextView>(WidgetIds.goalProgressTv)

        goalTitleTv.text = goalUiModel.label
        goalProgressTv.text = goalUiModel.progress(itemView.context)

        itemView.findViewById<MaterialCardView>(WidgetIds.card)?.setOnClickListener { view ->
            onCardClick(intentResolver, goalUiModel, view)
        }

        // A null image uri stays null here, so the placeholder branch below handles it.
        val uri = goalUiModel.uri?.let { Uri.parse(it.toString()) }

        // Without an image uri the placeholder drawable is loaded instead
        disposable = uri?.let {
            // The subscription result is stored in disposable, so onRecycle cancels this load.
            imageDownloadService.loadImage(
                context = itemView.context,
                uri = it,
                cropShape = CropShape.NONE,
                errorRes = DrawableRes2.errorImage
            )
                .subscribe(ImageTarget(goalIv)) { throwable ->
                    AppLog.logException(throwable)
                }
        } ?: imageDownloadService.loadImage(
            context = itemView.context,
            resourceId = DrawableRes2.placeholderImage,
            cropShape = CropShape.NONE,
            errorRes = DrawableRes2.errorImage
        )
            .subscribe(PlaceholderImageTarget(goalIv)) { throwable ->
                AppLog.logException(throwable)
            }
    }

    /**
     * No chooser is shown and newTask follows the holder's editable flag; the view argument is not
     * used.
     */
    private fun onCardClick(
        intentResolver: IntentResolver,
        goalUiModel: GoalProgressUiModel,
        view: View
    ) {
        intentResolver.resolve(
            context = itemView.context,
            action = goalUiModel.link,
            showChooser = false,
            newTask = editable
        )
    }

    /**
     * Dimension resource ids are resolved to pixels and truncated by toInt; margins apply only
     * when the card's layout params are MarginLayoutParams.
     */
    fun setCardMargins(
        startDimenRes: Int,
        topDimenRes: Int,
        endDimenRes: Int,
        bottomDimenRes: Int
    ) {
        val start = itemView.resources.getDimension(startDimenRes).toInt()
        val top = itemView.resources.getDimension(topDimenRes).toInt()
        val end = itemView.resources.getDimension(endDimenRes).toInt()
        val bottom = itemView.resources.getDimension(bottomDimenRes).toInt()

        val card = itemView.findViewById<CardView>(WidgetIds.card)
        val layoutParams = (card.layoutParams as? ViewGroup.MarginLayoutParams)
        layoutParams?.setMargins(start, top, end, bottom)
        card.layoutParams = layoutParams
    }

    fun setCardBackground(@ColorInt color: Int) {
        itemView.findViewById<View>(WidgetIds.cardBackground)?.setBackgroundColor(color)
    }

    /**
     * Passed to subscribe as the success callback for the goal image; the loaded drawable replaces
     * whatever goalIv showed.
     */
    private class ImageTarget(val imageView: ImageView) : (Drawable) -> Unit {
        override fun invoke(drawable: Drawable) {
            imageView.setImageDrawable(drawable)
        }
    }

    private class PlaceholderImageTarget(val imageView: ImageView) : (Drawable) -> Unit {
        override fun invoke(drawable: Drawable) {
            imageView.setImageDrawable(drawable)
        }
    }

    companion object {
        /**
         * goalEditable defaults to false, so resolve gets newTask = false unless a caller asks
         * otherwise.
         */
        fun create(parent: ViewGroup, goalEditable: Boolean = false): GoalViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIdsOne.goalItemLayout, parent, false)
            return GoalViewHolder(view, goalEditable)
        }
    }
}
