/*
 * Shows at most two message rows in one container and inflates a new view for each row. addedViews
 * and messageModels stay aligned by index, so the view at position i shows messageModels[i]. bind
 * clears earlier rows and adds the first ones. Closing a row removes its message from the shared
 * UI model and from both lists, calls the close callback, brings in the next waiting message, and
 * collapses the closed view before detaching it. Icon loads are held in a disposable set that
 * onAction clears.
 */
package app.talrolix

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.disposables.CompositeDisposable
import photo.CropShape
import photo.ImageDownloadService
import ui3.Recyclable

class TalroLixViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    companion object {
        /**
         * Inflates with attachToRoot false, since RecyclerView attaches item views itself.
         */
        fun create(
            parent: ViewGroup
        ): TalroLixViewHolder = TalroLixViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.whats_next_layout,
                parent,
                false
            )
        )
    }

    private val messageContainer = view.findViewById<LinearLayout>(R.id.talroLixContainer)
    /**
     * Rows added by this holder, in display order. Their indexes match messageModels.
     */
    private val addedViews = mutableListOf<View>()
    /**
     * Local copy of the messages. Entries past the shown rows wait here until a row is closed.
     */
    private val messageModels = mutableListOf<TalroLixMessageUiModel>()

    private var onMessageIdClick: ((String) -> Unit)? = null

    private val animDuration =
        view.resources.getInteger(android.R.integer.config_shortAnimTime)
    private val disposables = CompositeDisposable()

    /**
     * clear() disposes pending icon loads but keeps the set usable, so later binds can add new
     * loads.
     */
    override fun onAction() {
        super.onAction()
        disposables.clear()
    }

    fun bind(
        talroLixUiModel: TalroLixLayoutUiModel,
        imageDownloadService: ImageDownloadService,
        onMessageClick: ((String) -> Unit)?,
        onMessageIdClick: ((String) -> Unit)?
    ) {
        this.onMessageIdClick = onMessageIdClick
        // Removes only the views this holder added, so other children of the container stay.
        addedViews.forEach { messageContainer.removeView(it) }
        addedViews.clear()
        messageModels.clear()
        messageModels += talroLixUiModel.messageUiModels

        if (messageModels.isNotEmpty()) {
            messageContainer.visibility = View.VISIBLE
            // With 5 messages, 2 rows are shown, and the other 3 remain in messageModels.
            val loop = kotlin.math.min(2, messageModels.size)// not display more than 2 elements at once.
            repeat(loop) {
                addMessageView(talroLixUiModel, imageDownloadService, onMessageClick)
            }
        } else {
            messageContainer.visibility = View.GONE
        }
    }

    private fun addMessageView(
        talroLixUiModel: TalroLixLayoutUiModel,
        imageDownloadService: ImageDownloadService,
        onMessageClick: ((String) -> Unit)?
    ) {
        val messageView = LayoutInflater.from(itemView.context).inflate(
            R.layout.whats_next_item_layout,
            null
        ) as FrameLayout

        addedViews.add(messageView)

        bindMessageView(
            messageView,
            talroLixUiModel,
            messageModels[addedViews.indexOf(messageView)],
            imageDownloadService,
            onMessageClick
        )
        TransitionManager.beginDelayedTransition(messageView)

        messageContainer.addView(messageView)
    }

    /**
     * Animates the view's height from its current value down to 0 over the system short animation
     * time. For example, a 120px row shrinks frame by frame to 0.
     */
    private fun createCollapseAnimator(view: View): ValueAnimator {
        val anim = ValueAnimator.ofInt(view.height, 0)
        anim.addUpdateListener { valueAnimator ->
            updateHeight(view, valueAnimator)
        }
        anim.duration = animDuration.toLong()
        return anim
    }

    /**
     * Writes each animated int into layoutParams.height. Assigning layoutParams back makes the
     * view lay itself out again, and a non-Int value is skipped.
     */
    private fun updateHeight(view: View, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as? Int
        value?.let {
            val layoutParams = view.layoutParams
            layoutParams.height = it
            view.layoutParams = layoutParams
        }
    }

    private fun bindMessageView(
        view: View,
        talroLixUiModel: TalroLixLayoutUiModel,
        messageModel: TalroLixMessageUiModel,
        imageDownloadService: ImageDownloadService,
        onMessageClick: ((String) -> Unit)?
    ) {
        // Called for every row as it is bound, not when the row is tapped.
        onMessageIdClick?.invoke(messageModel.identifier)
        view.findViewById<TextView>(R.id.talroLixItemTitle).text = messageModel.title
        view.findViewById<TextView>(R.id.talroLixItemSubtitle).apply {
            text = messageModel.subtitle
            visibility = when {
                messageModel.subtitle.isNullOrEmpty() -> View.GONE
                else -> View.VISIBLE
            }
        }
        loadIcon(messageModel, imageDownloadService, view)
        view.setOnClickListener { handleMessageClick(messageModel, it) }
        val achievementCheckImageView = view.findViewById<ImageView>(R.id.talroLixItemCloseBtn)
        val iconView = view.findViewById<ImageView>(R.id.talroLixItemStateIcon)
        // Enabled and highlighted rows get the bell at full opacity. Disabled rows get the info
        // icon at 0.3 alpha. Enabled rows whose highlight is false or null keep the icon from the
        // freshly inflated layout.
        if (messageModel.enabled && messageModel.highlight == true) {
            iconView.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.bell_icon
                )
            )
            iconView.alpha = 1.0f
        } else if (messageModel.enabled.not()) {
            iconView.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.info
                )
            )
            iconView.alpha = 0.3f
        }
        // Every row shows the close button. Tapping it hands the row's view to onCloseClicked.
        achievementCheckImageView.visibility = View.VISIBLE
        achievementCheckImageView.setOnClickListener {
            onCloseClicked(
                messageModel,
                talroLixUiModel,
                onMessageClick,
                view,
                imageDownloadService,
                it
            )
        }
    }

    private fun handleMessageClick(
        messageModel: TalroLixMessageUiModel,
        view: View
    ) {

        messageModel.onMessageClick(
            view
        )
    }

    /**
     * Drops the closed message from both the shared model and the local lists, notifies the caller
     * with its id, then animates the row out.
     */
    private fun onCloseClicked(
        messageModel: TalroLixMessageUiModel,
        talroLixUiModel: TalroLixLayoutUiModel,
        onMessageClick: ((String) -> Unit)?,
        achievementView: View,
        imageDownloadService: ImageDownloadService,
        clickedView: View
    ) {
        // A view that was already closed is no longer in addedViews, so a second tap during the
        // collapse does nothing.
        if (!addedViews.contains(achievementView)) return
        val messageId = messageModel.identifier
        removeMessageFromModel(talroLixUiModel, messageId)
        onMessageClick?.invoke(messageId)
        // Must run before addedViews.remove, because it uses the view's current index. With models
        // [A,B,C] and A's view at 0, the models become [B,C].
        messageModels.removeAt(addedViews.indexOf(achievementView))
        addedViews.remove(achievementView)
        removeViewAnimated(achievementView, talroLixUiModel, imageDownloadService, onMessageClick)
    }

    private fun removeViewAnimated(
        view: View,
        talroLixUiModel: TalroLixLayoutUiModel,
        imageDownloadService: ImageDownloadService,
        onMessageClick: ((String) -> Unit)?
    ) {
        // Two or more remaining models means one is waiting beyond the still-shown row. With [B,C]
        // left, a new view is added at index 1 and shows C. With [B] left, nothing is added.
        if (messageModels.size >= 2) {
            addMessageView(talroLixUiModel, imageDownloadService, onMessageClick)
        }
        val collapseAnimator = createCollapseAnimator(view)
        collapseAnimator.addListener(object : AnimatorListenerAdapter() {
            // The container keeps the view until the collapse finishes, so the row visibly shrinks
            // before it disappears.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                messageContainer.removeView(view)
            }
        })

        collapseAnimator.start()
    }

    /**
     * Removes the first message with a matching id from the shared list, and does nothing if none
     * matches. The caller's TalroLixLayoutUiModel shrinks as well.
     */
    private fun removeMessageFromModel(
        talroLixUiModel: TalroLixLayoutUiModel,
        messageId: String
    ) {
        val achievementToRemove =
            talroLixUiModel.messageUiModels.find { it.identifier == messageId }
        if (achievementToRemove != null) {
            talroLixUiModel.messageUiModels.remove(achievementToRemove)
        }
    }

    /**
     * Puts the loaded drawable, which may be null, into the row's icon view and logs failures. The
     * subscription goes into disposables so that onAction can cancel it.
     */
    private fun loadIcon(
        messageModel: TalroLixMessageUiModel,
        imageDownloadService: ImageDownloadService,
        view: View
    ) {
        val loadImageRequest = imageDownloadService.loadImage(
            itemView.context,
            uri = messageModel.iconUri,
            cropShape = CropShape.NONE,
            errorRes = R.drawable.generic_offer_icon
        )

        disposables.add(
            loadImageRequest.subscribe(
                { drawable: Drawable? ->
                    view.findViewById<ImageView>(R.id.talroLixItemIcon)
                        .setImageDrawable(drawable)
                },
                {
                    AppLog.logException(it)
                }
            )
        )
    }
}
