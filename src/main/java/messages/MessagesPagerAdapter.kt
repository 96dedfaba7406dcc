/*
 * Makes one ViewPager page per message in the card model. instantiatePage inflates a page, fills
 * its icon, image, title, Markdown body and close button, adds it to the container and returns the
 * view itself as the page key. destroyPage removes that view again. Close clicks and image
 * subscriptions go back through the owning view holder.
 */
package messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ids.ColorIds
import app.ids.ResourceIdsOne
import app.ids.WidgetIds
import app.markdown.MarkdownMessage
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView
import pager.PagerAdapterBase
import messages2.MessageUiModel
import messages2.MessagesCardUiModel
import photo.CropShape
import photo.ImageDownloadService
import theme.ThemeResolver

class MessagesPagerAdapter(
        private val messagesCollection: MessagesCardUiModel,
        private val holder: MessagesCollectionViewHolder,
        private val imageLoader: ImageDownloadService) : PagerAdapterBase() {


    override fun getCount() = messagesCollection.messages.size


    /**
     * The page key is the page view, so identity is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * A key that is not a View is ignored.
     */
    override fun destroyPage(container: ViewGroup, position: Int, `object`: Any?) {
        (`object` as? View)?.let { container.removeView(it) }
    }

    override fun instantiatePage(container: ViewGroup, position: Int): Any {
        // Inflated unattached and added to the container at the end of page setup.
        var view: View = LayoutInflater.from(container.context).inflate(ResourceIdsOne.messageItem, container, false)

        view.apply {
            val placeholderIconView: ActivityTypeIconView = findViewById(WidgetIds.meMessageIcon)
            val imageView: ImageView = findViewById(WidgetIds.meMessageImage)
            val titleView: TextView = findViewById(WidgetIds.meMessageTitle)
            val bodyView: TextView = findViewById(WidgetIds.meMessageBody)
            val closeButton: ImageButton = findViewById(WidgetIds.meMessageCrossBtn)

            placeholderIconView.setFontIconColor(ContextCompat.getColor(container.context, ColorIds.messageIconColor))
            // Indexed directly, so position must be below getCount().
            val message = messagesCollection.messages[position]

            // Image and placeholder visibility follow the model's flags, separately from whether
            // an image or icon value is present.
            imageView.visibility = if (message.hasImage) View.VISIBLE else View.GONE
            placeholderIconView.visibility = if (message.placeholder) View.VISIBLE else View.GONE

            titleView.text = message.title

            val body = message.body
            // A null body shows empty text; a non-null body is rendered as Markdown with clickable
            // spans.
            if (body != null) {
                MarkdownMessage.setMarkdownTextWithClickSpan(bodyView, body, ThemeResolver.createAttributeResolver(bodyView.context))
            } else {
                bodyView.text = ""
            }

            closeButton.setOnClickListener { handleMessageClick(message, holder, it) }

            message.icon?.let {
                placeholderIconView.setIconCode(it)
            }

            message.image?.let { uri ->
                val observable = imageLoader.loadImage(
                        holder.itemView.context,
                        uri,
                        cropShape = CropShape.CIRCLE
                )
                // The subscription goes to the holder, which disposes it; each page's load
                // replaces the one stored before.
                holder.setDisposable(observable.subscribe(
                        { imageView.setImageDrawable(it) },
                        { AppLog.logException(it) }
                ))
            }
        }

        container.addView(view)

        return view
    }

    /**
     * A message without an API id makes the click do nothing.
     */
    private fun handleMessageClick(messageUiModel: MessageUiModel, holder: MessagesCollectionViewHolder, view: View) {
        messageUiModel.messageApiId
                ?.let { messageId -> holder.messageClickListener?.invoke(messageId) }
    }
}
