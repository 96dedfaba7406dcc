/*
 * Told the new custom time period when the period changes.
 */
package app.listeners;

import com.ralnoto.tracker.legacy.model.CustomTimePeriod;

public interface TimePeriodListener {

    void onTimePeriodChanged(CustomTimePeriod customTimePeriod);
}
