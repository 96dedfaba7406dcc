/*
 * Base pager adapter for looping pagers. With more than one page, it reports two extra positions,
 * one at each end, that show copies of the last and first pages. Each padded position is mapped to
 * a real page index for createView. Live views are tracked per real page so that subclasses can
 * reach them through getViewsAt.
 */
package app.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoopPagerAdapter<T extends View> extends PagerAdapter {

    /**
     * Maps each real page index to its live views. A real page can have two views at once, for
     * example real page 0 at padded positions 1 and 4.
     */
    private final Map<Integer, List<T>> viewMap = new HashMap<>();

    private int currentPosition;

    private int pageCount;

    private Context context;

    public LoopPagerAdapter(@NonNull Context c, int pageCount) {
        context = c;
        this.pageCount = pageCount;
        // Creates one empty list for each real index from 0 to pageCount - 1. Indices outside that
        // range have no entry.
        initSlots();
    }

    private void initSlots() {
        for (int i = 0; i < pageCount; i++)
            viewMap.put(i, new ArrayList<>());
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
        View view = (View) o;
        container.removeView(view);
        // This removes the view from its real page's list; the padded position maps to the real
        // page as in instantiateItem.
        viewMap.get(toRealPosition(position - 1)).remove(view);
    }

    /**
     * Wraps an index into 0 to pageCount - 1. Example with 3 pages: -1 becomes 2 and 3 becomes 0.
     * Negative inputs wrap correctly only down to -pageCount.
     */
    public int toRealPosition(int position) {
        int realPosition;
        if (position < 0) {
            realPosition = (pageCount + position) % pageCount;
        } else {
            realPosition = position % pageCount;
        }
        return realPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Nullable
    protected List<T> getViewsAt(int index) {
        // Returns null for an index that has no slot, meaning one outside 0 to pageCount - 1.
        return viewMap.get(index);
    }

    @Override
    public int getCount() {
        // Example: 3 pages give 5 positions. A single page is not padded, so it does not loop.
        return pageCount > 1 ? pageCount + 2 : pageCount;
    }

    public void setCurrentPosition(int currentPosition) {
        // The stored value is always wrapped into the real range, so 3 with 3 pages is stored as
        // 0.
        this.currentPosition = toRealPosition(currentPosition);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example with 3 pages: padded positions 0 to 4 map to real pages 2, 0, 1, 2 and 0.
        if (position == 0)
            position = pageCount - 1;
        else if (position == pageCount + 1)
            position = 0;
        else
            position--;
        T result = createView(position);
        container.addView(result);
        viewMap.get(position).add(result);
        // The view itself is the page key, which isViewFromObject depends on.
        return result;
    }

    @NonNull
    protected abstract T createView(int position);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
