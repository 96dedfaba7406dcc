package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.zaldatix.mobile.mywellbeing.R;

import org.parceler.Parcels;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * Picks a custom period (its first and last day) for the activity lists. It opens on the current
 * period (extra "CUSTOM_PERIOD"); the chosen period is posted as a sticky CustomTimePeriod, which
 * PeriodTabsFragment hands to the shown page's onTimePeriodChanged when it resumes.
 */
public class SelectCustomPeriodActivity extends BaseActivity {

    private static final String CUSTOM_PERIOD_EXTRA = "CUSTOM_PERIOD";

    public static void start(Context context, @NonNull CustomTimePeriod period) {
        Intent intent = new Intent(context, SelectCustomPeriodActivity.class);
        intent.putExtra(CUSTOM_PERIOD_EXTRA, Parcels.wrap(period));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateView(R.layout.activity_select_custom_period);
        DatePicker fromPicker = findViewById(R.id.custom_period_from);
        DatePicker toPicker = findViewById(R.id.custom_period_to);

        CustomTimePeriod period = Parcels.unwrap(getIntent().getParcelableExtra(CUSTOM_PERIOD_EXTRA));
        if (period != null) {
            showDate(fromPicker, period.getFrom());
            showDate(toPicker, period.getBefore());
        }
        toPicker.setMaxDate(System.currentTimeMillis());

        findViewById(R.id.custom_period_apply).setOnClickListener(v -> {
            // The period runs from the start of the first day to the end of the last day.
            long from = dayStart(fromPicker, 0);
            long before = dayStart(toPicker, 1) - 1;
            EventBus.getDefault().postSticky(new CustomTimePeriod(from, before));
            finish();
        });
    }

    private static void showDate(DatePicker picker, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static long dayStart(DatePicker picker, int daysLater) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        calendar.add(Calendar.DAY_OF_MONTH, daysLater);
        return calendar.getTimeInMillis();
    }
}
