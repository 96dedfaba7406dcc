/*
 * Axis value formatter that groups digits in threes and shows at most two decimals, so 1234.567
 * prints as "1,234.57".
 */
package app.chart3;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

class DecimalValueFormatter extends ValueFormatter {
    protected DecimalFormat format = new DecimalFormat("###,###,##0.##");

    @Override
    public String getFormattedValue(float value) {
        return "" + format.format(value);
    }
}
