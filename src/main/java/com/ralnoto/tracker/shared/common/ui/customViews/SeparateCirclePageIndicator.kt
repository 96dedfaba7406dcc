/*
 * Circle page indicator driven by a count instead of real pages. It binds to an internal pager
 * whose adapter reports itemCount, and setCurrentItem only moves to indices below that count,
 * logging any other index.
 */
package com.ralnoto.tracker.shared.common.ui.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralnoto.tracker.legacy.utils.AppLog
import com.viewpagerindicator.CirclePageIndicator

class SeparateCirclePageIndicator(context: Context, attrs: AttributeSet?): CirclePageIndicator(context, attrs) {

    class IndicatorPager(context: Context, attrs: AttributeSet? = null): ViewPager(context, attrs)

    /**
     * Read live by the adapter's getCount and by the bound check in setCurrentItem.
     */
    var itemCount = 0

    private val pager = IndicatorPager(context).apply {
        adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any) = true
            override fun getCount()= itemCount
        }
    }

    init {
        // pager is declared above this block, so it is already built when this runs.
        setViewPager(pager)
    }

    override fun setCurrentItem(item: Int) {
        if (item < itemCount) {
            super.setCurrentItem(item)
        } else {
            AppLog.logInfo("SeparateCirclePageIndicator: item index should be less than count")
        }
    }
}
