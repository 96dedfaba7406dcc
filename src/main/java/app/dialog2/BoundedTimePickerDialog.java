/*
 * Time picker dialog that rejects times past a set upper bound by snapping the wheels back to the
 * last accepted time. The constructor reaches the superclass's private TimePicker through
 * reflection and makes this dialog its change listener. Each wheel move then passes through
 * onTimeChanged, which checks the bounds, keeps or reverts the stored hour and minute, and
 * refreshes the title.
 */
package app.dialog2;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import app.resources.StringIds;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.lang.reflect.Field;

public class BoundedTimePickerDialog extends TimePickerDialog {

    /**
     * Last accepted time; onTimeChanged puts the wheels back to it whenever a new value falls
     * outside the bounds.
     */
    private int hour;
    private int minute;
    /**
     * The defaults lie outside 0–23 hours and 0–59 minutes, so every real time passes the checks
     * until setMaxTime sets a bound.
     */
    private int minHour = -1;
    private int minMinute = -1;
    private int maxHour = 25;
    private int maxMinute = 61;

    public BoundedTimePickerDialog(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, theme, listener, hourOfDay, minute, is24HourView);
        this.hour = hourOfDay;
        this.minute = minute;

        // Reflection failures are only logged, and construction still completes.
        try {
            Class<?> superclass = this.getClass().getSuperclass();
            Field mTimePickerField = superclass.getDeclaredField("mTimePicker");

            mTimePickerField.setAccessible(true);
            TimePicker mTimePicker = (TimePicker) mTimePickerField.get(this);
            mTimePicker.setOnTimeChangedListener(this);
        } catch (NoSuchFieldException e) {
            AppLog.logException(e);
        } catch (IllegalAccessException e) {
            AppLog.logException(e);
        } catch (IllegalArgumentException e) {
            AppLog.logException(e);
        }
    }

    private void updateTitle(int hour, int minute) {

        // In 12-hour mode hours 0 and 12 are shown as 12, and hour / 12 picks AM for 0–11 and PM for 12–23.
        final boolean _24HOUR = DateFormat.is24HourFormat(getContext());
        setTitle(SafeValues.getStringOrEmpty(getContext(),
                StringIds.timePickerTitle,
                _24HOUR ? hour : (hour % 12 == 0 ? 12 : hour % 12),
                minute,
                _24HOUR ? "" : hour / 12 == 0 ? " AM" : " PM"));
    }

    public void setMaxTime(int hour, int minute) {
        this.maxHour = hour;
        this.maxMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hours, int minutes) {

        // Compares (hour, minute) pairs in order: with a maximum of 18:30, 18:45 fails _2 and the
        // wheels return to the stored time, while 17:59 passes.
        boolean _1 = hours >= this.minHour &&
                (hours != this.minHour || minutes >= this.minMinute);
        boolean _2 = hours <= this.maxHour &&
                (hours != this.maxHour || minutes <= this.maxMinute);

        if (_1 && _2) {
            this.hour = hours;
            this.minute = minutes;
        }
        updateTime(this.hour, this.minute);
        updateTitle(this.hour, this.minute);
    }

}
