/*
 * Opens a body-navigation screen whose first page depends on the intent action. startWithAction
 * puts the action on the intent, and getInitialFragment maps it to a NavigationPageFragment page
 * number. Back goes up to the parent activity through NavUtils instead of returning to the
 * previous screen.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.bodynav;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import app.navigation.NavigationPageFragment;

import com.ralnoto.tracker.legacy.activities.BodyActivity;

public class ExtendedBodyActivity extends BodyActivity
{
    public static void startWithAction(@NonNull Context context, String action)
    {
        Intent intent = new Intent(context, ExtendedBodyActivity.class);

        intent.setAction(action);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected Fragment getInitialFragment()
    {
        if (getIntent() == null)
        {
            throw new IllegalStateException("Intent can't be null");
        }

        String action = getIntent().getAction();

        // Body values and waist circumference both open page 661, and cholesterol and glucose both
        // open 663. A null action makes the String switch throw NullPointerException, and any
        // other unlisted action throws IllegalStateException.
        switch (action)
        {
            case "open_body_values_fragment":
                return NavigationPageFragment.newInstance(661);
            case "open_waist_circumference_fragment":
                return NavigationPageFragment.newInstance(661);
            case "open_blood_pressure_fragment":
                return NavigationPageFragment.newInstance(662);
            case "open_cholesterol_fragment":
                return NavigationPageFragment.newInstance(663);
            case "open_glucose_fragment":
                return NavigationPageFragment.newInstance(663);
            default:
                throw new IllegalStateException("Wrong intent action");
        }
    }

    @Override
    public void onBackPressed()
    {
        NavUtils.navigateUpFromSameTask(this);
    }
}
