/*
 * A ViewPager whose height follows the content of its current page. It measures once as usual,
 * then measures the current fragment's view with unbounded height. It adds the height of a decor
 * child when one sits at index 0, and measures again at exactly that height plus vertical padding.
 */
package ui3

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

open class HeightWrapViewPager : androidx.viewpager.widget.ViewPager {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Sizes the pager to the height of the current page plus a decor view, if any
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var height = 0
        if (adapter != null) {
            // The adapter must be a FragmentPagerAdapter; any other adapter type fails this cast.
            val fragmentPagerAdapter = adapter as FragmentPagerAdapter
            val view = fragmentPagerAdapter.getItem(currentItem)?.view
            if (view != null ) {

                // An UNSPECIFIED height spec lets the page report its full natural height.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = view.measuredHeight
            }
            // A page with no view or no height keeps the size from the first measure.
            if (height == 0) {
                return
            }

            val decorView = getChildAt(0)
            val lp = decorView.layoutParams as ViewPager.LayoutParams
            if (lp.isDecor) {
                decorView.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                        measuredWidth,
                        MeasureSpec.UNSPECIFIED
                    )
                )
                // For example, a page of 300px, a decor of 48px and padding of 8px at top and
                // bottom give an exact height of 300 + 48 + 16 = 364px.
                height += decorView.measuredHeight
            }

            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    height + paddingTop + paddingBottom,
                    MeasureSpec.EXACTLY
                )
            )
        }
    }
}
