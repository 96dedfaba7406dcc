/*
 * Supplies the chart screen's layout and its placeholder rows. It first lets the base class fill
 * its own list, then appends four rows to the list passed in: speed, length, percent and an extra
 * item, each with a unit label and a placeholder value.
 */
package app.dashboard;

import android.content.Context;

import com.ralnoto.tracker.legacy.fragments.BaseChartFragment;
import com.ralnoto.tracker.legacy.model.dummy.DefaultChartDataItem;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;

public class ChartFragment extends BaseChartFragment {

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentChart;
    }

    @Override
    protected void addPlaceholder(List<DefaultChartDataItem> chartItems) {
        // the base class fills its own item list, not the one passed in
        super.addPlaceholder(this.chartItems);
        // The activity is null when the fragment is not attached, so the application context is
        // used to resolve strings instead.
        Context context = getActivity();
        if (context == null) {
            context = MainApplication.getInstance();
        }
        chartItems.add(new DefaultChartDataItem(context, StringIds.speedItemTitle, UnitConverter.getSpeedUnitLabel(), StringIds.placeholderValue));
        // Unlike the other three rows, this one passes no context, so the placeholder text is
        // resolved here before the call.
        chartItems.add(new DefaultChartDataItem(StringIds.lengthItemTitle, UnitConverter.getLengthUnitLabel(), context.getString(StringIds.placeholderValue)));
        chartItems.add(new DefaultChartDataItem(context, StringIds.percentItemTitle, UnitConverter.getPercentSymbol(), StringIds.placeholderValue));
        chartItems.add(new DefaultChartDataItem(context, StringIds.extraItemTitle, context.getString(StringIds.extraItemUnit), StringIds.placeholderValue));
    }
}
