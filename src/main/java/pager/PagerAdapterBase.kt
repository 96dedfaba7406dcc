package pager

import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter whose pages are created and removed through page methods. Subclasses override
 * the pair under the names they use: createPage or instantiatePage to build a page,
 * destroyPage or removePage to take it out of the container. The pages in the container are kept
 * by position (getPageAt).
 */
abstract class PagerAdapterBase : PagerAdapter() {

    /** The pages now in the container, by position (getPageAt). */
    private val pages = HashMap<Int, Any>()

    /** The page shown at the position, or null while it is not in the container. */
    fun getPageAt(position: Int): Any? = pages[position]

    open fun createPage(container: ViewGroup, position: Int): Any =
        throw UnsupportedOperationException("createPage or instantiatePage must be overridden")

    open fun instantiatePage(container: ViewGroup, position: Int): Any = createPage(container, position)

    open fun removePage(container: ViewGroup, position: Int, `object`: Any?) {
    }

    open fun destroyPage(container: ViewGroup, position: Int, `object`: Any?) {
        removePage(container, position, `object`)
    }

    final override fun instantiateItem(container: ViewGroup, position: Int): Any =
        instantiatePage(container, position).also { pages[position] = it }

    final override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        pages.remove(position)
        destroyPage(container, position, `object`)
    }
}
