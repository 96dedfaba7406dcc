package app.chart3;

import android.content.res.Resources;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.resources.StringIds;
import ui.binding.ChartEntry;

/**
 * Labels the bars of a day chart: an axis value is the x of a bar as ChartDataBuilder lays them out
 * (entries newest first, charted oldest first, zero bars padding the front up to labelCount), shown
 * as that entry's text, or as the today label for the entry of the current day. Padding bars and
 * values outside the entries get no label.
 */
public class BarLabelFormatter extends ValueFormatter {
    private final List<ChartEntry> entries;
    private final String todayLabel;
    private final int padding;

    public BarLabelFormatter(List<ChartEntry> entries, Resources res, int labelCount) {
        this.entries = entries;
        this.todayLabel = res.getString(StringIds.today);
        this.padding = Math.max(0, labelCount - entries.size());
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value) - padding;
        if (index < 0 || index >= entries.size()) {
            return "";
        }
        ChartEntry entry = entries.get(entries.size() - 1 - index);
        // The entry's label holds its day as an ISO time; the text is the formatted day.
        Date day = DateUtils2.parseDateOrNull(entry.getLabel());
        if (day != null && DateUtils2.isSameDayAs(Calendar.getInstance(), day)) {
            return todayLabel;
        }
        return entry.getText() == null ? "" : entry.getText();
    }
}
