/*
 * Edits the manual fields of a workout (caption, description, a decimal distance and a duration)
 * as one tab of a parent WorkoutTabsFragment, keeping every value on the host activity through
 * TrackingViewContract. onAttach takes the activity as provider, and onCreateView fills the inputs
 * from it, attaches watchers that write each change back, and registers the fragment as an
 * editable listener until onDestroyView. The visible distance, ascent and descent sections follow
 * the workout values of the catalog activity found by the provider's activity key. Saving builds a
 * TrackingState and hands it to the provider once the parent's pages validate.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listeners.TrackingViewContract;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.widgets.EditTextWatcher;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.MeasureUnit;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.InputValidator;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UnitConverter;

public class WorkoutManualFragment extends Fragment implements View.OnClickListener, TrackingViewContract.Editable2 {
    private TrackingViewContract provider;
    private EditText decimalInput;
    private EditText durationInput;
    private Button saveButton;
    /**
     * Section containers that updateSectionVisibility shows or hides.
     */
    LinearLayout distanceLayout;
    LinearLayout ascentLayout;
    LinearLayout descentLayout;

    // accepts up to 3 integer digits with an optional fraction of up to 3 digits
    private InputFilter decimalFilter = new InputFilter() {
        private CharSequence filtered = null;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                CharSequence subSource = source.subSequence(start, end);
                String destString = dest.toString();
                // The resulting text is rebuilt from the part before the edit, the inserted
                // characters and the part after the edit.
                String newString = destString.substring(0, dstart);

                // we have new char to append to the current value
                if (subSource.length() > 0) {
                    newString += subSource;
                }
                newString += destString.substring(dend);
                filtered = newString;

                // For a deletion the inserted text is already empty, so returning "" leaves the
                // deletion in place; this is how the field can still be emptied.
                if (!newString.matches("^([0-9]{1,3})(\\.[0-9]{0,3})?$"))
                    return "";
            } catch (Exception e) {
                AppLog.logException(e);
            }

            return null;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(LayoutIds.fragment_workout_manual, viewGroup, false);

        // in order to show/hide options menu
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        distanceLayout = rootView.findViewById(ViewIds.manual_data_container).findViewById(ViewIds.distance_layout);
        ascentLayout = rootView.findViewById(ViewIds.manual_data_container).findViewById(ViewIds.ascent_layout);
        descentLayout = rootView.findViewById(ViewIds.manual_data_container).findViewById(ViewIds.descent_layout);

        saveButton = rootView.findViewById(ViewIds.buttons_container).findViewById(ViewIds.button_save);
        Button cancelButton = rootView.findViewById(ViewIds.buttons_container).findViewById(ViewIds.button_cancel);

        EditText caption = rootView.findViewById(ViewIds.manual_data_container).findViewById(ViewIds.caption_input);
        EditText description = rootView.findViewById(ViewIds.manual_data_container).findViewById(ViewIds.description_input);

        decimalInput = rootView.findViewById(ViewIds.manual_data_container).findViewById(ViewIds.decimal_input);
        decimalInput.setFilters(new InputFilter[]{decimalFilter});
        durationInput = rootView.findViewById(ViewIds.manual_data_container).findViewById(ViewIds.duration_input);

        // The inputs are filled before the watchers are attached, so loading values does not write
        // them straight back to the provider.
        fillInputs(caption, description, decimalInput, durationInput);

        caption.addTextChangedListener(new ManualDataWatcher(caption));
        description.addTextChangedListener(new ManualDataWatcher(description));
        decimalInput.addTextChangedListener(new ManualDataWatcher(decimalInput));
        durationInput.addTextChangedListener(new ManualDataWatcher(durationInput));

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Paired with removeEditableListener in onDestroyView. provider is set in onAttach, which
        // runs before this method.
        provider.addEditableListener(this);

        // unit labels
        UnitConverter.setUnitLabel(rootView, ViewIds.distance_unit_label, MeasureUnit.DISTANCE);
        UnitConverter.setUnitLabel(rootView, ViewIds.ascent_unit_label, MeasureUnit.ASCENT);
        UnitConverter.setUnitLabel(rootView, ViewIds.descent_unit_label, MeasureUnit.DESCENT);

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(ViewIds.menu_primary_action).setVisible(false);
        menu.findItem(ViewIds.menu_secondary_action).setVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init layout
        updateSectionVisibility();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            clearError();
        }
    }

    private void clearError() {
        try {
            if (durationInput != null)
                durationInput.setError(null);
        } catch (Throwable tr) {
            AppLog.logException(tr);
        }
    }

    /**
     * Caption pairs with ascent here and in ManualDataWatcher, and description pairs with descent,
     * so each field reads the same provider value it writes.
     */
    private void fillInputs(EditText caption, EditText description, EditText distance, EditText duration) {
        caption.setText(provider.getAscent());
        description.setText(provider.getDescent());
        // The duration field is filled from getHeartRate().
        distance.setText(provider.getDistance());
        duration.setText(provider.getHeartRate());
    }

    /**
     * Called from onViewCreated; it returns early while there is no view. Example: workout values
     * [distance, ascent] show those two sections and keep the provider values. [distance] shows
     * the distance section but still clears distance, ascent and descent on the provider, because
     * the list has only one entry. Unknown entries are ignored.
     */
    public void updateSectionVisibility() {
        // if fragment is not created show nothing
        final View root = getView();
        if (root == null) {
            return;
        }

        // find activity type from the cache
        CatalogActivity activity;

        try {
            // A non-empty getActivityKey() is used as the key for the cached catalog activity.
            // Otherwise the current activity is used.
            if (!SafeValues.isTextEmpty(provider.getActivityKey())) {
                activity = LocalDataStore.getCatalogActivity(provider.getActivityKey());
            } else {
                activity = LocalDataStore.getCurrentActivity();
            }
        } catch (LocalDataStore.NoActivitiesException e) {
            AppLog.logException(e);
            activity = null;
        }

        // hide all
        distanceLayout.setVisibility(View.GONE);
        ascentLayout.setVisibility(View.GONE);
        descentLayout.setVisibility(View.GONE);

        // With no activity, no value list, or a list of at most one entry, the distance, descent
        // and ascent are cleared on the provider.
        if (activity == null || activity.getWorkoutValues() == null ||
                (activity.getWorkoutValues() != null && activity.getWorkoutValues().length <= 1)) {
            provider.setDistance(null);
            provider.setDescent(null);
            provider.setAscent(null);
        }

        if (activity != null && activity.getWorkoutValues() != null) {
            for (String sub : activity.getWorkoutValues()) {
                switch (sub) {
                    case "ascent":
                        ascentLayout.setVisibility(View.VISIBLE);
                        break;
                    case "descent":
                        descentLayout.setVisibility(View.VISIBLE);
                        break;
                    case "distance":
                        distanceLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The activity name is added only when the catalog lookup succeeds; on
        // NoActivitiesException the save still goes ahead without it. The parent must be a
        // WorkoutTabsFragment, whose validatePages decides whether the save runs.
        if (id == ViewIds.button_save) {
            TrackingState state = new TrackingState();
            state.setRefer(this.getClass());

            // pass data
            try {
                state.getParams().putString("activityName", LocalDataStore.getCatalogActivity(provider.getActivityKey()).getName());
            } catch (LocalDataStore.NoActivitiesException e) {
                AppLog.logException(e);
            }
            // validate pages
            if (((WorkoutTabsFragment) getParentFragment()).validatePages()) {
                provider.saveWorkout(state);
            }
        } else if (id == ViewIds.button_cancel) {
            getActivity().finish();
        }
    }

    /**
     * Writes each field's text to the provider after every change.
     */
    private class ManualDataWatcher extends EditTextWatcher {
        public ManualDataWatcher(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // One watcher class serves all four fields and picks the provider setter by view id.
            // The description text goes to setDescent.
            int id = getEditText().getId();
            if (id == ViewIds.caption_input) {
                provider.setAscent(editable.toString());
            } else if (id == ViewIds.description_input) {
                provider.setDescent(editable.toString());
            } else if (id == ViewIds.decimal_input) {
                provider.setDistance(editable.toString());
            } else if (id == ViewIds.duration_input) {
                provider.setHeartRate(editable.toString());
            }
        }
    }

    @Override
    public boolean isEditable() {
        return isDurationValid(durationInput);
    }

    /**
     * An empty stored duration counts as valid. Otherwise the provider's text is parsed with
     * SafeValues.parseIntOrZero and passed, with the field, to InputValidator.validateInRange.
     */
    private boolean isDurationValid(@Nullable EditText duration) {
        String activityDuration = provider.getHeartRate();
        if (TextUtils.isEmpty(activityDuration)) {
            return true;
        }
        int maxSeconds = SafeValues.parseIntOrZero(activityDuration);
        return InputValidator.validateInRange(maxSeconds, duration);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        provider.removeEditableListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // check contract
        if (!(activity instanceof TrackingViewContract)) {
            throw new Error("activity should implement WorkoutManualDataProvider");
        }
        provider = (TrackingViewContract) activity;
    }
}
