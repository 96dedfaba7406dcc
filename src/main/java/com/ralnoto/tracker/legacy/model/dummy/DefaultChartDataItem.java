/*
 * Collects chart values under string keys and turns them into a list of ChartEntry objects for
 * BarChartAdapter. addItem fills an insertion-ordered map, and getChartDataHolder reads it back.
 * Each key becomes one slot in every entry's float array, and each item's position within its
 * key's list picks which entry it goes into. When stacked labels are set, the slots are rearranged
 * into stacked pieces. Title, axis labels and a start/end period are stored alongside for the
 * adapter to read.
 */
package com.ralnoto.tracker.legacy.model.dummy;

import android.content.Context;

import app.adapters.BarChartAdapter;

import ui.binding.ChartEntry;

import app.resources.MainApplication;

import app.resources.StringIds;

import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class DefaultChartDataItem<T extends ItemMyBodyTableList> implements BarChartAdapter.ChartItem {

    private final int mTitle;
    private final String mLabelX;
    private final String mLabelY;
    /**
     * Insertion order of the keys decides the slot index each key gets in the point arrays built
     * by getChartDataHolder.
     */
    private final LinkedHashMap<String, List<T>> mItems;

    /**
     * Defaults to a value built from the current day by the last constructor. It is replaced only
     * through setPeriod.
     */
    private Date mStartDate;
    private Date mEndDate;

    private String[] mStackedLabels;
    private String mNoDataText;

    @SuppressWarnings("WeakerAccess") public DefaultChartDataItem(Context context, int title, String labelY, int labelX) {
        this(title, labelY, context.getString(labelX));
    }

    /**
     * A repeated key appends to its existing list and keeps its first position in the map.
     */
    public void addItem(String date, T item) {
        if (!mItems.containsKey(date)) {
            mItems.put(date, new ArrayList<T>());
        }
        // A null item still registers the key, so the key adds an extra slot to every entry's
        // array, and that slot stays 0f unless other code fills it.
        if (item != null) {
            mItems.get(date).add(item);
        }
    }

    /**
     * After clearing, getChartDataHolder returns an empty list until items are added again.
     */
    public void clear() {
        mItems.clear();
    }

    /**
     * Walks the keys in order, using ind as the slot index. The first key creates one entry per
     * item, each with a float array of length keysCount. Later keys write into entry i by
     * position. Because of this, a later key must not hold more items than the first key, since
     * entry i exists only if the first key had an item at i.
     */
    @Override public List<ChartEntry> getChartDataHolder() {
        final int keysCount = mItems.keySet().size();
        if (keysCount == 0) {
            return new ArrayList<>();
        }

        List<ChartEntry> chartEntryList = new ArrayList<>();
        int ind = 0;
        for (String date : mItems.keySet()) {
            for (int i = 0; i < mItems.get(date).size(); i++) {
                ItemMyBodyTableList body = mItems.get(date).get(i);

                // Labels come only from the first key's items. Items under later keys contribute
                // values but never labels.
                if (ind == 0) {
                    chartEntryList.add(new ChartEntry(new float[keysCount], body.getFormattedDate(), body.getIsoDate()));
                }
                // Stacked case example: the first key gives 10, giving [10,0,0]. The second key
                // gives 4: slot1 = 10-4 = 6, slot0 = 10-6 = 4, giving [4,6,0]. The third key gives
                // 1: slot2 = 6-1 = 5, slot1 = 6-5 = 1, giving [4,1,5]. Each earlier slot ends up
                // holding its own key's value, and the last slot holds the first value minus all
                // the others.
                if (mStackedLabels != null && ind > 0) {
                    chartEntryList.get(i).getPoints()[ind] = chartEntryList.get(i).getPoints()[ind - 1] - (float) body.getValue();
                    chartEntryList.get(i).getPoints()[ind  - 1] = chartEntryList.get(i).getPoints()[ind - 1] - chartEntryList.get(i).getPoints()[ind];
                } else {
                    // Without stacked labels, and always for the first key, the slot simply holds
                    // the item's value.
                    chartEntryList.get(i).getPoints()[ind] = (float) body.getValue();
                }
            }
            ind++;
        }
        return chartEntryList;
    }

    @Override public Date getEndDate() {
        return mEndDate;
    }

    @Override public String getLabelX() {
        return mLabelX;
    }

    @Override public String getLabelY() {
        return mLabelY;
    }

    /**
     * Returns the array reference it was given, or null when built without stacked labels. Null
     * turns off the stacking branch above.
     */
    @Override public String[] getStackedLabels() {
        return mStackedLabels;
    }

    @Override public Date getStartDate() {
        return mStartDate;
    }

    public int getTitle() {
        return mTitle;
    }

    /**
     * Replaces both dates as given, with no check on their order.
     */
    public void setPeriod(Date start, Date end) {
        mStartDate = start;
        mEndDate = end;
    }

    /**
     * Same as the three-argument context constructor, but also enables stacked values through
     * stackedLabels.
     */
    @SuppressWarnings("WeakerAccess") public DefaultChartDataItem(
            Context context, int title, String labelY, int labelX, String[] stackedLabels) {
        this(title, labelY, context.getString(labelX));
        mStackedLabels = stackedLabels;
    }

    /**
     * The other constructors delegate here, so these fields are always set. labelX arrives already
     * resolved from a string resource when a Context constructor is used.
     */
    public DefaultChartDataItem(int title, String labelY, String labelX) {
        mTitle = title;
        mLabelX = labelX;
        mLabelY = labelY;
        mNoDataText = MainApplication.getInstance().getString(StringIds.no_data_text);
        //Has to be Linked in order to keep insertion order
        mItems = new LinkedHashMap<>();

        // The default period comes from the current Calendar instance, passed through DateUtils2
        // for the start and end of that day.
        Calendar instance = Calendar.getInstance();
        mStartDate = DateUtils2.truncateToDay(instance);
        mEndDate = DateUtils2.toEndOfDay(instance);
    }
}
