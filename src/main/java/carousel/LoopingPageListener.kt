package carousel

import androidx.viewpager.widget.ViewPager

/**
 * Implements looping of a infinite ViewPager
 */
class LoopingPageListener(private val viewPager: ViewPager) : ViewPager.OnPageChangeListener {

    // receives page events with the positions of the real pages
    private var delegateListener: ViewPager.OnPageChangeListener? = null

    /**
     * Gives the settle animation time to finish before the silent jump, so the user never sees the
     * jump.
     */
    private val jumpDelayMillis = 300L

    private var pendingJump: Runnable? = null

    init {
        // Starts on adapter position 1, the first real page, rather than the leading virtual page.
        viewPager.setCurrentItem(1, false)
    }

    private fun jumpIfAtEdge(position: Int) {
        val itemCount = viewPager.adapter?.count
        itemCount?.run {
            if (position == 0) {
                // With itemCount 7, landing on position 0 jumps to 5, the last real page, without
                // animation.
                viewPager.setCurrentItem(this - 2, false) // page of the last real item
            } else if (position == this - 1) {
                // With itemCount 7, landing on position 6 jumps to 1, the first real page.
                viewPager.setCurrentItem(1, false) // page of the first real item
            }
        }
    }

    private fun scheduleJump(position: Int) {
        cancelPendingJump()
        pendingJump = Runnable {
            // Positions between the two edges cause no jump.
            jumpIfAtEdge(position)
            pendingJump = null
        }.also { viewPager.postDelayed(it, jumpDelayMillis) }
    }

    private fun dispatchScrollState(state: Int) {
        delegateListener?.onPageScrollStateChanged(state)
    }

    private fun dispatchPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val transformedPosition = position - 1
        delegateListener?.onPageScrolled(transformedPosition, positionOffset, positionOffsetPixels)
    }

    private fun dispatchPageSelected(position: Int) {
        val itemCount = viewPager.adapter?.count
        // Virtual pages are not reported; the jump that follows selects and reports the real page.
        if (itemCount != null && (position == 0 || position == itemCount - 1)) return
        val transformedPosition = position - 1
        delegateListener?.onPageSelected(transformedPosition)
    }

    fun cancelPendingJump() {
        // Only the latest scheduled jump is cancelled, since scheduleJump overwrites the
        // reference.
        viewPager.removeCallbacks(pendingJump)
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        delegateListener = listener
    }

    override fun onPageScrollStateChanged(state: Int) {
        dispatchScrollState(state)
    }

    /**
     * Pager positions need 1 offset, since we have added the two
     * virtual pages around the real ones.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // Runs for every selection, including the edge pages, and replaces the stored Runnable
        // after cancelling the earlier one.
        scheduleJump(position)
        dispatchPageSelected(position)
    }
}
