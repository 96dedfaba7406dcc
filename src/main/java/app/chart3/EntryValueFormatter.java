/*
 * Same number pattern as DecimalValueFormatter, but it overrides the four-argument
 * getFormattedValue; the entry, index and viewport arguments are ignored.
 */
package app.chart3;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

class EntryValueFormatter extends ValueFormatter {
    private DecimalFormat format = new DecimalFormat("###,###,##0.##");

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
        return "" + format.format(value);
    }
}
