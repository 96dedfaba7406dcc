/*
 * Shows a menu of manual-entry destinations and opens the matching screen when one is tapped.
 * onCreateView builds one NavigationSectionDataItem per entry, with this fragment as the click
 * listener, and hands the array to a CapsuleListFragment placed in the sectionList container.
 * onClick matches the clicked view's id against the same StringIds values used to build the items.
 * It records that value as ACTION_NAME_ALIAS in a new TrackingState and starts the corresponding
 * activity.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.activities.BodyActivity;
import com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity;
import com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity;
import com.ralnoto.tracker.legacy.activities.StepsManualEntryActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutManualEntryActivity;
import com.ralnoto.tracker.legacy.activities.BaseActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;

public class ManualEntryMenuFragment extends Fragment implements View.OnClickListener {

    private CapsuleListFragment sectionList;
    private NavigationSectionDataItem workoutItem;
    private NavigationSectionDataItem sleepItem;
    private NavigationSectionDataItem stepsItem;
    private NavigationSectionDataItem bodyItem;
    private NavigationSectionDataItem settingsItem;

    @Override
    public void onClick(View view) {
        TrackingState state = new TrackingState();
        // The id is compared with the StringIds values passed to NavigationSectionDataItem.create
        // below. An id that matches none of them does nothing.
        int id = view.getId();

        if (id == StringIds.manual_entry_workout) {
            state.getParams().putInt("ACTION_NAME_ALIAS", StringIds.manual_entry_workout);
            BaseActivity.startActivityWithState(getActivity(), WorkoutManualEntryActivity.class, state);

        } else if (id == StringIds.manual_entry_sleep) {
            state.getParams().putInt("ACTION_NAME_ALIAS", StringIds.manual_entry_sleep);
            BaseActivity.startActivityWithState(getActivity(), SleepManualEntryActivity.class, state);

        } else if (id == StringIds.manual_entry_steps) {
            state.getParams().putInt("ACTION_NAME_ALIAS", StringIds.manual_entry_steps);
            BaseActivity.startActivityWithState(getActivity(), StepsManualEntryActivity.class, state);

        } else if (id == StringIds.manual_entry_body) {
            // Only the body entry sets this fragment's class as the referrer on the state.
            state.setRefer(getClass());
            state.getParams().putInt("ACTION_NAME_ALIAS", StringIds.manual_entry_body);
            BaseActivity.startActivityWithState(getActivity(), BodyActivity.class, state);

        } else if (id == StringIds.manual_entry_connections) {
            state.getParams().putInt("ACTION_NAME_ALIAS", StringIds.manual_entry_connections);
            // Connections goes through SettingsConnectionsActivity.start with false, instead of
            // the generic startActivityWithState used above.
            SettingsConnectionsActivity.start(getActivity(), false, state);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_manual_entry_menu, container, false);

        // Every item gets the same 0f and false arguments; only the label id differs.
        workoutItem = NavigationSectionDataItem.create(StringIds.manual_entry_workout, 0f, false, this);
        sleepItem = NavigationSectionDataItem.create(StringIds.manual_entry_sleep, 0f, false, this);

        // When steps entry is disabled, stepsItem stays null, and the array passed to
        // CapsuleListFragment still holds that null in its slot.
        if (AppConfig.isStepsManualEntryEnabled()) {
            stepsItem = NavigationSectionDataItem.create(StringIds.manual_entry_steps, 0f, false, this);
        }

        bodyItem = NavigationSectionDataItem.create(StringIds.manual_entry_body, 0f, false, this);
        settingsItem = NavigationSectionDataItem.create(StringIds.manual_entry_connections, 0f, false, this);

        sectionList = CapsuleListFragment.newInstance(new NavigationSectionDataItem[] {workoutItem, sleepItem,
                    stepsItem, bodyItem, settingsItem});

        // The list is added as a child fragment, so its lifetime follows this fragment; the
        // replace is committed through commitSafely.
        FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction()
                .replace(ViewIds.sectionList, sectionList));

        return view;
    }

}
