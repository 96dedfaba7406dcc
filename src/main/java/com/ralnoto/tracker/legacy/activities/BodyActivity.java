package com.ralnoto.tracker.legacy.activities;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.fragments.BloodworkEntryFragment;
import com.ralnoto.tracker.legacy.fragments.ManualEntryFragment;
import com.ralnoto.tracker.legacy.fragments.MeasurementsFragment;
import com.ralnoto.tracker.legacy.fragments.TabsFragment;
import com.ralnoto.tracker.legacy.holders.MeasureType;

/**
 * The body values screen. Opened on a detail, it shows the body tabs (body info, weight, vitals,
 * bloodwork) at that detail's tab; opened to add a value, it shows the entry form for that
 * measure (weight and waist, resting heart rate and blood pressure, or a blood value).
 */
public class BodyActivity extends BaseActivity {

    private static final String EXTRA_DETAIL_TYPE = "BodyActivity:DETAIL_TYPE";
    private static final String EXTRA_MEASURE_TYPE = "BodyActivity:MEASURE_TYPE";

    /**
     * The body tabs, in the tab order of TabsFragment.
     */
    public enum DetailType {
        INFO, BODY_VALUES, HEART_RATE, BLOOD_VALUES
    }

    @NonNull
    public static Intent newOpenDetailIntent(@NonNull Context context, @NonNull DetailType detailType) {
        return new Intent(context, BodyActivity.class).putExtra(EXTRA_DETAIL_TYPE, detailType.name());
    }

    @NonNull
    public static Intent newAddValueIntent(@NonNull Context context, @NonNull MeasureType measureType) {
        return new Intent(context, BodyActivity.class).putExtra(EXTRA_MEASURE_TYPE, measureType.name());
    }

    @Override
    protected Fragment getInitialFragment() {
        Intent intent = getIntent();
        String measureType = intent != null ? intent.getStringExtra(EXTRA_MEASURE_TYPE) : null;
        if (measureType != null) {
            return createAddValueFragment(MeasureType.valueOf(measureType));
        }
        String detailType = intent != null ? intent.getStringExtra(EXTRA_DETAIL_TYPE) : null;
        // Without a detail the screen opens on its first tab, body info.
        int tabIndex = detailType != null ? DetailType.valueOf(detailType).ordinal() : DetailType.INFO.ordinal();
        return TabsFragment.newInstance(tabIndex);
    }

    @NonNull
    private static Fragment createAddValueFragment(@NonNull MeasureType measureType) {
        switch (measureType) {
            case WEIGHT:
            case WAIST:
                return MeasurementsFragment.newInstance(false, measureType);
            case RESTING_HEART_RATE:
            case BLOOD_PRESSURE:
                return ManualEntryFragment.newInstance(true, measureType);
            default:
                return BloodworkEntryFragment.newInstanceFor(false, measureType);
        }
    }
}
