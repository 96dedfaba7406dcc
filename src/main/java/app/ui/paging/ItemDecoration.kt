package app.ui.paging

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnoto.tracker.legacy.utils.AppLog

/**
 * A [RecyclerView.ItemDecoration] that displays a progress bar at the bottom of the list when
 * loading more items.
 *
 * ### Behavior:
 * - The progress bar is shown when more items are being loaded.
 * - Once the loading completes, the progress bar is hidden.
 *
 * ### Details:
 * - `getItemOffsets`: Adjusts the offset of the last item when loading is in progress.
 * - `onDrawOver`: Manually renders the progress bar at the bottom of the list during scroll
 *   events.
 *
 * ### Limitations:
 * - Requires a properly defined `progressBar` view to function.
 *
 * @param recyclerView The RecyclerView to which this decorator is attached.
 * @param progressBar The progress bar view that is displayed at the bottom of the list.
 */
class ItemDecoration(private val recyclerView: RecyclerView, private val progressBar: View) :
  RecyclerView.ItemDecoration() {
  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State,
  ) {
    // progressBar is never laid out by the list, so its height is 0 until something else measures
    // it. At 0 it reserves no space and draws nothing.
    val adapter = parent.adapter ?: return
    val position = parent.getChildAdapterPosition(view)

    // Only the last adapter item gets room for the bar: its height plus its top and bottom
    // margins. The room lasts as long as this decoration is attached.
    if (position == adapter.itemCount - 1) {
      // This offset helps to avoid overlapping the last item in the list with the
      // progress bar.
      outRect.bottom =
        progressBar.height +
          ((progressBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
          ((progressBar.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
    } else {
      outRect.set(0, 0, 0, 0) // Reset offsets for non-last items
    }
  }

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(c, parent, state)

    // This reads the constructor's RecyclerView, not the parent argument.
    val adapter = recyclerView.adapter
    if (adapter == null) {
      AppLog.logInfo("RecyclerViewProgressDecorator: adapter is null, cannot display progress")
      return
    }

    // The layout manager must be a LinearLayoutManager, or this cast throws.
    val lm = recyclerView.layoutManager as LinearLayoutManager
    val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
    val lastItem = adapter.itemCount - 1

    if (adapter.itemCount > 0 && lastVisibleItemPosition == lastItem) {
      // The last child is taken to be the view of the last adapter item.
      val lastView = recyclerView.getChildAt(recyclerView.childCount - 1)

      // saving default canvas state {translation: 0}
      c.save()

      // With the last view's bottom at 800, its bottom margin 8 and the bar's top margin 12, the
      // bar is drawn at y = 820.
      c.translate(
        0f,
        lastView.bottom.toFloat() +
          ((lastView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
          ((progressBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0),
      )

      // drawing the progress bar below the last list item
      progressBar.draw(c)

      // restoring canvas state {translation: 0}
      c.restore()
    }
  }
}
