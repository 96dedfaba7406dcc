// Stand-in for ViewPagerIndicator (com.viewpagerindicator.PageIndicator). The served
// fr.avianey.com.viewpagerindicator:library:2.4.1.1 takes android.support.v4 ViewPager; the app passes
// androidx.viewpager.widget.ViewPager, so this stand-in takes the AndroidX type.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/** A view that shows the pages of a ViewPager and follows its page changes. */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
