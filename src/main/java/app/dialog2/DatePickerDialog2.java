/*
 * Wraps a platform DatePicker that picks a day, optionally bounded, and returns it as epoch
 * milliseconds. newInstanceWithRange stores the start date and the bounds in the arguments, with
 * -1 meaning no bound. setupContent reads them back, applies the bounds and starts the picker on
 * the start date with a listener that runs clampDate on each change. buildResultIntent merges the
 * picked year, month and day into the original timestamp. createDatePicker is a separate static
 * helper for a third-party picker and shares no state with the dialog.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.layernet.thaidatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class DatePickerDialog2 extends BaseDialog {

    private DatePicker datePicker;
    private long currentDate;
    private long minDate;
    private long maxDate;

    @Override
    protected Intent buildResultIntent(){
        Intent intent = new Intent();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate);
        // Only year, month and day are replaced, so the time of day of currentDate survives; a
        // start of 14:30 on one day with another day picked returns 14:30 on the picked day.
        cal.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
        intent.putExtra("bundle_key_current_date",cal.getTimeInMillis());
        return intent;
    }

    @Override
    protected void setupContent(View view, Bundle savedInstanceState){
        // The start date is read from the passed bundle rather than the arguments; a missing key
        // gives 0, which starts the picker at the epoch.
        currentDate = savedInstanceState.getLong("bundle_key_current_date", 0);
        datePicker = (DatePicker)view.findViewById(ViewIds.datePicker);
        minDate = getArguments().getLong("min_date", -1);
        // Any negative bound means unbounded; newInstance passes -1 for both.
        if (minDate >= 0) {
            datePicker.setMinDate(minDate);
        }
        maxDate = getArguments().getLong("max_date", -1);
        if (maxDate >= 0) {
            datePicker.setMaxDate(maxDate);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate);
        // Calendar.MONTH is zero-based, which is the form DatePicker.init expects, so no
        // conversion is needed.
        datePicker.init(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH), (d, y, m, dd)->onDateChanged(d,y,m,dd));
    }

    private void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth){
        clampDate(year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog2 newInstance(long currentDate, int titleResourceId){
        // Delegates with -1 for both bounds, so no range is applied.
        return newInstanceWithRange(currentDate,titleResourceId,-1,-1);
    }

    public static DatePickerDialog2 newInstanceWithRange(long currentDate, int titleResourceId,long minDate,long maxDate){
        DatePickerDialog2 dialog2 = BaseDialog.createWithTitleRes(DatePickerDialog2.class,titleResourceId,LayoutIds.datePickerDialog);
        dialog2.getArguments().putLong("bundle_key_current_date", currentDate);
        dialog2.getArguments().putLong("min_date",minDate);
        dialog2.getArguments().putLong("max_date",maxDate);
        return dialog2;
    }

    /**
     * Builds the third-party picker starting at the start date, with the end date passed to setMaxDate.
     */
    public static DatePickerDialog createDatePicker(long start, long end) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        // No date-set callback is given here.
        DatePickerDialog datePicker = DatePickerDialog.newInstance(null,cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setMaxDate(endCal);
        return datePicker;
    }

    /**
     * Make sure the date is in limits...
     */
    private void clampDate(int year, int month, int day) {
        // Get year, month, day from the dialog
        Calendar displayDate = Calendar.getInstance();
        // displayDate keeps the current clock time with the picked date, so on a boundary day the
        // comparison depends on the time now; snapping back then lands on that same calendar day.
        displayDate.set(year, month, day);
        if (minDate >= 0 && displayDate.getTimeInMillis() < minDate) {
            displayDate.setTimeInMillis(minDate);
            // Moves the picker to the minimum's day, undoing a choice before the lower bound.
            datePicker.updateDate(displayDate.get(Calendar.YEAR), displayDate.get(Calendar.MONTH), displayDate.get(Calendar.DAY_OF_MONTH));
        } else if (maxDate >= 0 && displayDate.getTimeInMillis() > maxDate) {
            displayDate.setTimeInMillis(maxDate);
            // Moves the picker to the maximum's day, undoing a choice after the upper bound.
            datePicker.updateDate(displayDate.get(Calendar.YEAR), displayDate.get(Calendar.MONTH), displayDate.get(Calendar.DAY_OF_MONTH));
        }
    }
}
