/*
 * Supplies a chart fragment with two extra placeholder charts and splits body items between two
 * chart tabs. setItems clears the old items, seeds the paired tab with its two labels, routes each
 * item by its title id, then rebuilds the adapter.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.content.Context;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.model.dummy.DefaultChartDataItem;
import com.ralnoto.tracker.legacy.model.dummy.ItemMyBodyTableList;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.util.List;

public class MyBodyChartFragment extends BaseChartFragment {
    /**
     * Index of the paired-value tab: 2 when the config has the extra tab, else 1. Unpaired items
     * go to the tab just before it.
     */
    private final int tabIndex = AppConfig.hasExtraTab() ? 2 : 1;

    @Override
    protected void addPlaceholder(List<DefaultChartDataItem> placeholders) {
        super.addPlaceholder(placeholders);
        Context context = MainApplication.getInstance();
        placeholders.add(new DefaultChartDataItem(context, StringIds.singleValueChartTitle, UnitConverter.getUnitNameLower(), StringIds.singleValueChartHint));
        placeholders.add(new DefaultChartDataItem(context, StringIds.pairedValueChartTitle, UnitConverter.getDistanceLabel(), StringIds.pairedValueChartHint, new String[]{context.getString(StringIds.pairedValueFirst), context.getString(StringIds.pairedValueSecond)}));


    }

    @Override
    public <T extends ItemMyBodyTableList> void setItems(List<T> productions) {
        this.clearItems();
        // Both labels are added with null items first, so the paired tab shows its two entries
        // even when no matching items arrive.
        chartItems.get(tabIndex).addItem(MainApplication.getInstance().getString(StringIds.pairedValueFirst), null);

        chartItems.get(tabIndex).addItem(MainApplication.getInstance().getString(StringIds.pairedValueSecond), null);

        for (T production : productions) {
            if (!(production.getTitle() == StringIds.pairedValueFirst || production.getTitle() == StringIds.pairedValueSecond)) {
                chartItems.get(tabIndex - 1).addItem(null, production);
            } else {
                chartItems.get(tabIndex).addItem(MainApplication.getInstance().getString(production.getTitle()), production);
            }

        }

        this.setupAdapter();
    }
}
