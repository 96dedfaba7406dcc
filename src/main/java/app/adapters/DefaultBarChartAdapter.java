/*
 * Bar chart adapter for DefaultChartDataItem that starts with an empty list and also supplies
 * headers through DecorationContext. Each header is a HeaderViewHolder whose TextRowBinding shows
 * the item title at that position. headerCount is 1 when setting X02 is on and 0 otherwise, and it
 * controls which positions get id -1.
 */
package app.adapters;

import android.view.ViewGroup;

import com.ralnoto.tracker.legacy.model.dummy.DefaultChartDataItem;

import java.util.ArrayList;

import ui.binding.HeaderViewHolder;
import app.databinding.TextRowBinding;
import decoration.DecorationContext;
import app.resources.AppConfig;

public class DefaultBarChartAdapter extends BarChartAdapter<DefaultChartDataItem> implements DecorationContext<HeaderViewHolder> {

    private final int headerCount;

    public DefaultBarChartAdapter(String category, String dataKey) {
        super(new ArrayList<>(), category, dataKey);
        this.headerCount = AppConfig.isSettingX02() ? 1 : 0;
    }

    @Override
    public long getHeaderId(int childPosition) {
        // With X02 on, position 0 gets -1 and position 3 gets 3; with X02 off, every position gets
        // its own index as id.
        return (childPosition < headerCount) ? -1 : childPosition;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int headerPosition) {
        // The holder's binding must be a TextRowBinding, and headerPosition is used directly as
        // the item index.
        TextRowBinding binding = (TextRowBinding) viewHolder.getBinding();
        DefaultChartDataItem item = getItem(headerPosition);
        binding.titleText.setText(item.getTitle());
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return HeaderViewHolder.create(parent);
    }
}
