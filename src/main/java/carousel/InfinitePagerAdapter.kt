package carousel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Base adapter for an infinitely scrolling ViewPager.
 * It adds two virtual pages around the range of real pages.
 */
abstract class InfinitePagerAdapter<out T : View>(protected val context: Context, private var pageCount: Int) :
    PagerAdapter() {

    /**
     * Holds the views created per real page index, keyed 0 until pageCount.
     */
    private val pageItems: MutableMap<Int, MutableList<@UnsafeVariance T>> = mutableMapOf()

    init {
        initPages()
    }

    private fun initPages() {
        (0 until pageCount).forEach { i ->
            pageItems[i] = mutableListOf()
        }
    }

    fun wrapIndex(index: Int): Int {
        // Adding pageCount first keeps the result non-negative for small negatives, e.g. pageCount
        // 5, index -1 gives 4; indexes below -pageCount still come out negative.
        return  if (index < 0) (index + pageCount) % pageCount else index % pageCount
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
        // This maps the adapter position to the real page index as instantiateItem does, and
        // removes only this view from that page's list.
        pageItems[wrapIndex(position - 1)]?.removeAll { it === view }
    }

    override fun getCount(): Int {
        // With two or more pages, one virtual copy is added at each end, so 5 real pages give 7; a
        // single page or zero pages get no extra copies.
        return if (pageCount > 1) (pageCount + 2) else pageCount
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Adapter position 0 shows the last real page and position pageCount + 1 shows the first,
        // e.g. with 5 pages position 6 maps to 0 and position 3 maps to 2.
        val pos = when (position) {
            0 -> pageCount - 1
            (pageCount + 1) -> 0
            else -> position - 1
        }

        val view = createView(pos)

        container.addView(view)
        // The list exists for every real page index created by initPages.
        pageItems[pos]?.add(view)
        return view
    }


    protected abstract fun createView(position: Int): @UnsafeVariance T

    override fun isViewFromObject(view: View, anyObject: Any): Boolean {
        return view === anyObject
    }
}
