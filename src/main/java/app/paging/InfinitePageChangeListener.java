/*
 * Makes a ViewPager loop, using a padded adapter whose first and last positions are copies of the
 * last and first real pages. After a page is selected, a delayed task jumps without animation from
 * a copy to the matching real page. Events are passed on to an optional listener with positions
 * shifted to real page indices.
 */
package app.paging;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class InfinitePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Holds the latest scheduled jump so that a newer selection or cancelPending can remove it.
     */
    private Runnable pendingReset;

    private ViewPager pager;

    private ViewPager.OnPageChangeListener listener;

    public InfinitePageChangeListener(final ViewPager pager) {
        this.pager = pager;
        // This sets the position before any outer listener is set through setListener.
        pager.setCurrentItem(1, false); // position 0 is the wrapped copy of the last page
    }

    private void jumpIfAtEdge(final int position) {
        if (pager == null || pager.getAdapter() == null) return;
        // Index of the last padded position. Example: 3 real pages give a count of 5 and an offset
        // of 4. Position 0 jumps to 3, the last real page, and position 4 jumps to 1, the first.
        int offset = pager.getAdapter().getCount() - 1;
        if (position == 0) {
            pager.setCurrentItem(offset - 1, false);
        } else if (position == offset) {
            pager.setCurrentItem(1, false);
        }
    }

    private void scheduleReset(final int position) {
        // Cancelling first means only the most recent selection leads to a jump.
        cancelPending();
        pendingReset = () -> applyPendingPosition(position);
        // The jump runs 300 ms after the selection.
        pager.postDelayed(pendingReset, 300);
    }

    private void dispatchScrollState(final int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    private void dispatchScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Shifted by one but not wrapped, so at padded position 0 the listener receives -1.
        if (listener != null) listener.onPageScrolled(position - 1, positionOffset, positionOffsetPixels);
    }

    private void dispatchSelected(int position) {
        int real = position - 1;
        if (pager != null && pager.getAdapter() != null) {
            int count = pager.getAdapter().getCount() - 2;
            // Example: with 3 real pages (count 5), position 0 gives real -1, which wraps to 2.
            // Position 4 gives real 3, which wraps to 0.
            if (real < 0) real = count - 1;
            else if (real >= count) real = 0;
        }
        if (listener != null) listener.onPageSelected(real);
    }

    private void applyPendingPosition(final int position) {
        jumpIfAtEdge(position);
        pendingReset = null;
    }

    public void cancelPending() {
        if (pager != null) pager.removeCallbacks(pendingReset);
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        dispatchScrollState(state);
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        dispatchScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(final int position) {
        // The reset is scheduled before the listener is told, so the real index is reported
        // straight away and the jump follows later.
        scheduleReset(position);
        dispatchSelected(position);
    }

}
