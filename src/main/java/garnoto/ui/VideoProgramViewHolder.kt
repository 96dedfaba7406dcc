/*
 * Shows a list of video programs as a swipeable page row with a page indicator. bind builds a new
 * VideoPagerAdapter for each model, hooks it and the indicator to the pager, and restores the page
 * last selected on this holder. Each page inflates its own card, fills in its text and image, and
 * sends clicks to a browser. Image loads from every page go into one shared CompositeDisposable,
 * which onRecycle clears.
 */
package garnoto.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager.widget.ViewPager
import app.R
import app.markdown.MarkdownMessage
import browser.BrowserLauncher
import com.ralnoto.tracker.legacy.utils.AppLog.logException
import com.viewpagerindicator.CirclePageIndicator
import io.reactivex.disposables.CompositeDisposable
import photo.ImageDownloadService
import pager.PagerAdapterBase
import ui3.Recyclable

class VideoProgramViewHolder(view: View) : ViewHolder(view), Recyclable {

    /**
     * Holds every page's image load, so recycling disposes them all.
     */
    private val imageLoads = CompositeDisposable()
    private val pager = view.findViewById<ViewPager>(R.id.pager)
    private val pageIndicator = view.findViewById<CirclePageIndicator>(R.id.pager_indicator)
    /**
     * Survives rebinding of this holder; only the page change listener updates it, so the
     * indicator can go back to the page last selected.
     */
    private var currentPage = 0

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
        override fun onPageScrollStateChanged(state: Int) = Unit
        // Tracks the selected page only; scroll offsets and scroll states are ignored.
        override fun onPageSelected(position: Int) {
            currentPage = position
        }
    }

    override fun onRecycle() {
        // clear disposes all pending loads but keeps the container usable, so later binds can add
        // new loads to it.
        imageLoads.clear()
    }

    fun bind(garnoToUiModel: GarnoToUiModel, imageLoader: ImageDownloadService) {
        bindPrograms(garnoToUiModel, imageLoader)
        // Uses the start padding as the gap between pages, so neighbouring pages can show in the
        // padded area.
        pager.pageMargin = pager.paddingStart
    }

    private fun bindPrograms(garnoToUiModel: GarnoToUiModel, imageDownloadService: ImageDownloadService) {
        // A new adapter is created on every bind, so pages are always built from the latest model.
        val adapter = VideoPagerAdapter(garnoToUiModel, this, imageDownloadService)
        pager.adapter = adapter
        try {
            // The indicator is hidden when there are fewer than two pages, such as zero or one.
            pageIndicator.visibility = if (adapter.count < 2) View.GONE else View.VISIBLE
            pageIndicator.setViewPager(pager)
            // Resets the page when the new list is too short: for example, page 3 saved with 2
            // programs becomes 0.
            currentPage = if (currentPage < garnoToUiModel.garnoTo.size) currentPage else 0
            pageIndicator.setCurrentItem(currentPage)
            // Keeps every page alive instead of recreating pages on swipe, so page image loads are
            // not started again.
            pager.offscreenPageLimit = adapter.count
            // Removing before adding keeps one registration even when the same holder is bound
            // many times.
            pager.removeOnPageChangeListener(pageChangeListener)
            pager.addOnPageChangeListener(pageChangeListener)
        } catch (t: Throwable) {
            logException(t)
        }
    }

    companion object FACTORY {

        fun create(parent: ViewGroup): VideoProgramViewHolder {
            val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.video_programs_viewpager, parent, false)
            return VideoProgramViewHolder(itemView)
        }
    }

    /**
     * Uses each inflated page view as its own page key, which is why isViewFromObject compares by
     * identity.
     */
    class VideoPagerAdapter(
        private val garnoToUiModel: GarnoToUiModel,
        private val holder: VideoProgramViewHolder,
        private val imageDownloadService: ImageDownloadService
    ) : PagerAdapterBase() {

        override fun removePage(container: ViewGroup, position: Int, view: Any?) {
            (view as? View)?.let(container::removeView)
        }

        override fun getCount() = garnoToUiModel.garnoTo.size

        override fun isViewFromObject(view: View, page: Any) = view === page

        override fun createPage(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater
                .from(container.context)
                .inflate(R.layout.video_program_item, container, false)

            val root = view.findViewById<CardView>(R.id.root)
            val body = view.findViewById<TextView>(R.id.body)
            val title = view.findViewById<TextView>(R.id.title)
            val number = view.findViewById<TextView>(R.id.number)
            val image = view.findViewById<ImageView>(R.id.image)

            val videoProgramUiModel = garnoToUiModel.garnoTo[position]
            number.text = videoProgramUiModel.number
            title.text = videoProgramUiModel.title
            // Opens the URL that the body's markdown gives, and returns true only when there is a
            // body to open.
            val handleClick = {
                videoProgramUiModel.body?.let { MarkdownMessage.fromMarkdown(it) }
                    ?.run {
                        val url = getRawOrDefault()
                        BrowserLauncher.open(holder.itemView.context, url)
                        true
                    }
                    ?: false
            }
            // Any click on the body text runs the same handler as a click on the card; a null body
            // leaves the text empty.
            videoProgramUiModel.body?.let { text ->
                MarkdownMessage.setMarkdownTextWithHandler(body, text) { _, _ ->
                    handleClick()
                }
            } ?: run {
                body.text = ""
            }
            videoProgramUiModel.image?.let { uri ->
                holder.imageLoads.add(imageDownloadService.loadImage(holder.itemView.context, uri).subscribe(
                    { drawable -> image.setImageDrawable(drawable) },
                    { throwable -> logException(throwable) }
                ))
            }
            root.setOnClickListener { handleClick() }

            // The page is added to the container here, and removePage takes it out again.
            container.addView(view)
            return view
        }
    }
}
