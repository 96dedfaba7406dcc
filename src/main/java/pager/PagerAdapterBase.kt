package pager

import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter whose pages are created and removed through page methods. Subclasses override
 * the pair under the names they use: createPage or instantiatePage to build a page,
 * destroyPage or removePage to take it out of the container.
 */
abstract class PagerAdapterBase : PagerAdapter() {

    open fun createPage(container: ViewGroup, position: Int): Any =
        throw UnsupportedOperationException("createPage or instantiatePage must be overridden")

    open fun instantiatePage(container: ViewGroup, position: Int): Any = createPage(container, position)

    open fun removePage(container: ViewGroup, position: Int, `object`: Any?) {
    }

    open fun destroyPage(container: ViewGroup, position: Int, `object`: Any?) {
        removePage(container, position, `object`)
    }

    final override fun instantiateItem(container: ViewGroup, position: Int): Any = instantiatePage(container, position)

    final override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        destroyPage(container, position, `object`)
    }
}
