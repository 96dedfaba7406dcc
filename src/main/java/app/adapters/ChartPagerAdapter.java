/*
 * Pages through an in-memory list of chart views. instantiateItem adds the held view to the pager
 * and destroyItem removes it. getItemPosition returns POSITION_NONE for charts no longer in the
 * list, which makes the pager drop them. addPage and removePage do not call notifyDataSetChanged,
 * so callers must call it for the pager to see the change.
 */
package app.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.tracker.legacy.view.ExpandableChartView;

import java.util.ArrayList;
import java.util.List;

public class ChartPagerAdapter extends PagerAdapter {
    protected List<ExpandableChartView> pages = new ArrayList<>();
    Context context;

    public ChartPagerAdapter(Context context) {
        this.context = context;
    }

    public void addPage(ExpandableChartView chart) {
        pages.add(chart);
    }

    public void removePage(ExpandableChartView chart) {
        pages.remove(chart);

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // An index of -1 means the chart was removed, and POSITION_NONE tells the pager to discard
        // that page.
        int index = pages.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ExpandableChartView item = pages.get(position);

        ((ViewPager) container).addView(item, 0);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no page state is kept across save and restore.
        return null;
    }

}
