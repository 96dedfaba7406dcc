/*
 * Fills a chart list with placeholder rows: after the base class adds its own, six more are
 * appended, five pace rows labelled with the blood unit and one final row with a separate unit
 * string.
 */
package com.ralnoto.tracker.legacy.fragments;

import app.resources.MainApplication;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.model.dummy.DefaultChartDataItem;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.util.List;

public class ChartItemsFragment extends BaseChartFragment {

    @Override
    protected void addPlaceholder(List<DefaultChartDataItem> list) {
        // Base rows come first, so the rows below follow them in the list.
        super.addPlaceholder(list);
        MainApplication mainApplication = MainApplication.getInstance();
        // The same string resource id is passed as the value for every row, so all six rows carry
        // one placeholder.
        int placeholderValue = StringIds.chartPlaceholderValue;
        list.add(new DefaultChartDataItem(mainApplication, StringIds.chartPaceRowOne, UnitConverter.getBloodUnitLabel(), placeholderValue));
        list.add(new DefaultChartDataItem(mainApplication, StringIds.chartPaceRowTwo, UnitConverter.getBloodUnitLabel(), placeholderValue));
        list.add(new DefaultChartDataItem(mainApplication, StringIds.chartPaceRowThree, UnitConverter.getBloodUnitLabel(), placeholderValue));
        list.add(new DefaultChartDataItem(mainApplication, StringIds.chartPaceRowFour, UnitConverter.getBloodUnitLabel(), placeholderValue));
        list.add(new DefaultChartDataItem(mainApplication, StringIds.chartPaceRowFive, UnitConverter.getBloodUnitLabel(), placeholderValue));
        // The last row uses its own unit string instead of the blood unit label.
        list.add(new DefaultChartDataItem(mainApplication, StringIds.chartOtherRow,
                MainApplication.getInstance().getString(StringIds.chartOtherUnit), placeholderValue));
    }
}
