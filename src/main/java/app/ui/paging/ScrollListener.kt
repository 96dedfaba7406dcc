/*
 * Starts paged loading when the user scrolls toward the top of the list, or toward the bottom when
 * reverse is set. Subclasses report whether more data exists and start the load. This class allows
 * one load at a time and shows the parent's item decoration while that load runs.
 */
package app.ui.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.common.ui.recyclerView.pagingRecyclerView.PagingRecyclerView

abstract class ScrollListener(
  private val parent: PagingRecyclerView,
  private val reverse: Boolean,
  private val threshold: Int,
) : RecyclerView.OnScrollListener() {

  private var isLoading = false
  private var lastItemCount = 0

  abstract fun hasMore(): Boolean

  abstract fun loadMore()

  private fun isNearEdge(manager: LinearLayoutManager): Boolean {
    if (reverse) {
      val itemCount = manager.itemCount
      // Near the bottom means the last visible position plus threshold reaches the item count.
      // With 50 items and a threshold of 5, position 45 triggers a load and position 44 does not.
      if (manager.findLastVisibleItemPosition() + threshold >= itemCount) return true
    } else {
      if (manager.findFirstVisibleItemPosition() <= threshold) return true
    }
    return false
  }

  private fun checkLoadMore(view: RecyclerView) {
    val layoutManager = view.layoutManager as LinearLayoutManager?
    val itemCount = layoutManager?.itemCount ?: 0

    // A load counts as finished once items were added since it began or hasMore turns false. While
    // the count stays the same, isLoading stays set and no new request is made.
    if (isLoading && (itemCount > lastItemCount || !hasMore())) {
      isLoading = false
      lastItemCount = itemCount
      parent.removeItemDecoration()
    }

    if (!isLoading && hasMore()) {
      if (layoutManager != null) {
        if (isNearEdge(layoutManager)) {
          isLoading = true
          lastItemCount = itemCount
          parent.addItemDecoration()
          loadMore()
        }
      } else {
        AppLog.logInfo("RecyclerViewPagingScrollListener: Layout Manager type not supported")
      }
    }
  }

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    if (!recyclerView.canScrollVertically(if (reverse) 1 else -1)) {
      checkLoadMore(recyclerView)
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    if (if (reverse) dy > 0 else dy < 0) {
      checkLoadMore(recyclerView)
    }
  }
}
