package com.ralnoto.tracker.shared.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Fragment pager that the user cannot swipe (pages change only through currentItem) and whose
 * height follows the page that is showing; callers request a layout after each page change.
 */
class DynamicHeightNoSwipeFragmentViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // ViewPager.onMeasure adds the pages; they are measured after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var heightSpec = heightMeasureSpec
        if (childCount > 0) {
            // The page laid out at the scroll position is the one showing; before the first
            // layout the tallest page is used.
            var height = 0
            var currentHeight = -1
            for (i in 0 until childCount) {
                val child: View = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
                if (child.width > 0 && child.left == scrollX) currentHeight = child.measuredHeight
            }
            heightSpec = MeasureSpec.makeMeasureSpec(if (currentHeight >= 0) currentHeight else height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
