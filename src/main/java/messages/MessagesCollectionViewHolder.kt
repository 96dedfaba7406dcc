/*
 * Shows message cards in a ViewPager with a circle page indicator, as one RecyclerView row. bind
 * stores the listeners and model, then takes one of three paths. An empty list hides the indicator
 * and starts a collapse animation. A model flagged visible only resets the page. Any other model
 * builds a MessagesPagerAdapter through bindMessages. Selecting a page, and each full bind,
 * reports the shown message id to the link listener. dispose cancels the stored image subscription
 * and any running animation.
 */
package messages

import android.animation.ValueAnimator
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import com.ralnoto.tracker.legacy.utils.AppLog
import com.viewpagerindicator.CirclePageIndicator
import io.reactivex.disposables.Disposable
import messages2.MessagesCardUiModel
import photo.ImageDownloadService
import ui3.Recyclable
import ui3.createCollapseAnimator
class MessagesCollectionViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable {

    private val messagesViewPager: ViewPager = itemView.findViewById(WidgetIds.messagesViewPager)
    private val pageIndicator: CirclePageIndicator = itemView.findViewById(WidgetIds.messagesPageIndicator)

    /**
     * Set by the pager adapter for each image it loads; only the latest subscription is kept, so
     * dispose cancels only that one.
     */
    private var disposable: Disposable? = null
    private var autoScrollAnimator: ValueAnimator? = null
    /**
     * Kept across binds so a rebind can stay on the same page; bindMessages resets it to 0 when it
     * is out of range.
     */
    private var currentPage = 0
    private var messagesCollection: MessagesCardUiModel? = null
    private var linkClickListener: ((String) -> Unit)? = null

    /**
     * Internal so the pager adapter's close buttons can report a message id through it.
     */
    internal var messageClickListener: ((String) -> Unit)? = null

    internal fun setDisposable(d: Disposable) {
        this.disposable = d
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            currentPage = position
            dispatchLinkForPage(position)
        }
    }

    /**
     * getOrNull makes a missing model, an out-of-range position or a null id a no-op.
     */
    private fun dispatchLinkForPage(position: Int) {
        val apiId = messagesCollection?.messages
            ?.getOrNull(position)
            ?.messageApiId

        if (apiId != null) {
            linkClickListener?.invoke(apiId)
        }
    }

    private fun bindMessages(
        messagesCollectionUiModel: MessagesCardUiModel,
        imageLoader: ImageDownloadService
    ) {
        val pagerAdapter = MessagesPagerAdapter(messagesCollectionUiModel, this, imageLoader)
        messagesViewPager.adapter = pagerAdapter
        // Any failure while wiring the adapter and indicator is logged, not thrown.
        try {
            // Elvis binds tighter than <, so a missing adapter counts as 0 pages; one message
            // gives 1 < 2, so the indicator is hidden.
            pageIndicator.visibility = if (messagesViewPager.adapter?.count ?: 0 < 2) {
                View.GONE
            } else {
                View.VISIBLE
            }
            pageIndicator.setViewPager(messagesViewPager)
            // For example, page 3 with a new two-message list resets to page 0.
            currentPage = if (currentPage < messagesCollectionUiModel.messages.size) {
                currentPage
            } else {
                0
            }
            pageIndicator.setCurrentItem(currentPage)

            // Reports the starting page, which no page-selected callback announces.
            dispatchLinkForPage(currentPage)

            // Removing first keeps repeated binds from registering the same listener twice.
            messagesViewPager.removeOnPageChangeListener(pageChangeListener)
            messagesViewPager.addOnPageChangeListener(pageChangeListener)
        } catch (e: Throwable) {
            AppLog.logException(e)
        }
    }

    override fun dispose() {
        disposable?.dispose()
        autoScrollAnimator?.cancel()
    }

    fun bind(
        messagesCollectionUiModel: MessagesCardUiModel,
        imageLoader: ImageDownloadService,
        messageClickListener: ((String) -> Unit)?,
        linkClickListener: ((String) -> Unit)?
    ) {
        this.messageClickListener = messageClickListener
        this.linkClickListener = linkClickListener
        messagesCollection = messagesCollectionUiModel

        // Stops an animation left running from an earlier bind before this bind starts a new path.
        autoScrollAnimator?.cancel()
        if (messagesCollectionUiModel.messages.isEmpty()) {
            pageIndicator.visibility = View.GONE
            currentPage = 0
            autoScrollAnimator = messagesViewPager.createCollapseAnimator()
            autoScrollAnimator?.start()
            return
        } else if (messagesCollectionUiModel.visible) {
            currentPage = 0
            return
        }

        bindMessages(messagesCollectionUiModel, imageLoader)

        // Visibility, height and margin are set on every full bind, because a reused holder may
        // still carry the state of an earlier bind; the page margin equals the start padding.
        messagesViewPager.visibility = View.VISIBLE
        messagesViewPager.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        messagesViewPager.pageMargin = messagesViewPager.paddingStart
    }

    companion object Factory {
        fun create(parent: ViewGroup): MessagesCollectionViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(ResourceIdsOne.messagesCollectionItem, parent, false)
            return MessagesCollectionViewHolder(view)
        }
    }
}
