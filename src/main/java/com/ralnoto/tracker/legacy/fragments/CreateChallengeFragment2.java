/*
 * First step of a challenge-creation flow, where the user picks a challenge type and an entry
 * mode. Check changes on the option buttons write the choice into the host's ChallengeSelection
 * and show or hide the related controls. Picking a set of activities opens a picker dialog, and
 * its result fills the activity list and the chosen keys. The host drives the flow through the
 * ChallengeCreationListener from getViewModel(): isValid() checks the buttons, and fillRequest()
 * turns the current checks and keys into request conditions.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.adapters.StringListAdapter2;
import app.analytics.events.ScreenEventType;
import app.databinding.RadioOptionsBinding;
import app.dialog2.ActivityPickerFragment;
import app.dialog2.BaseDialog;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.model.beans.Condition;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import challenge.ChallengeCreationListener;
import challenge.ChallengeSelection;
import challenge.ChallengeType;
import challenge.EntryMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CreateChallengeFragment2 extends BaseBindingFragment<RadioOptionsBinding> {

    /**
     * Keys returned by the activity picker. They become the "activity" condition values in
     * fillRequest, and they start empty in onViewInflated.
     */
    private ArrayList<String> selectedActivityKeys;
    private StringListAdapter2 activityAdapter;
    /**
     * Reads the live checked state of the binding's buttons, not the ChallengeSelection, when
     * validating and building the request.
     */
    private ChallengeCreationListener creationListener = new ChallengeCreationListener() {

        @Override
        public void reset() {
        }

        @Override
        public boolean isValid() {
            // Rejects the step when option1 or option7 is checked but none of option2, option3 or
            // option4 is. A short toast asks for an acquisition mode.
            if ((binding.option1.isChecked() || binding.option7.isChecked()) && !binding.option3.isChecked() && !binding.option2.isChecked() && !binding.option4.isChecked()) {
                Toast.makeText(getActivity(), StringIds.select_acquisition_mode, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void fillRequest(final CreateChallengeRequest request) {
            // remove activity conditions firstly
            removeActivityConditions(request.getConditions());

            // Activity and acquisition conditions are skipped for nutrition-quiz and photo
            // challenges, and also when there is no host model.
            if (getHostModel() != null && !getHostModel().getType().equals(ChallengeType.NUTRITION_QUIZ) && !getHostModel().getType().equals(ChallengeType.PHOTO)) {
                // With option7 checked but no keys picked, no activity condition is added.
                if (binding.option7.isChecked() && !selectedActivityKeys.isEmpty()) {
                    request.getConditions().add(new Condition.ConditionBuilder()
                            .field("activity")
                            .values(selectedActivityKeys)
                            .build());
                }

                // Only one of option3 and option2 checked yields a single acquisition value. Both
                // checked, or neither, adds no acquisition condition.
                if (binding.option3.isChecked() && !binding.option2.isChecked()) {
                    // conditions - manual entry only
                    request.getConditions().add(new Condition.ConditionBuilder()
                            .field("acquisition")
                            .values(Collections.singletonList(UserMove.Acquisition.MANUAL.getType()))
                            .build());
                }

                if (!binding.option3.isChecked() && binding.option2.isChecked()) {
                    // conditions - automatic only
                    request.getConditions().add(new Condition.ConditionBuilder()
                            .field("acquisition")
                            .values(Collections.singletonList(UserMove.Acquisition.AUTOMATIC.getType()))
                            .build());
                }
            }
        }
    };
    /**
     * Handles both the list toggle click and clicks on option7, which opens the picker.
     */
    private View.OnClickListener toggleClickListener = this::onNavClick;
    private CompoundButton.OnCheckedChangeListener filterCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            ChallengeSelection selection = getHostModel();
            // Without a host model there is nothing to record, so the change is ignored.
            if (selection == null) {
                return;
            }

            int id = buttonView.getId();
            if (id == ViewIds.option_set_of_activities) {
                // Every branch acts only on the button becoming checked. Unchecking a button
                // changes nothing.
                if (isChecked) {
                    // first, show container
                    binding.optionGroup.setVisibility(View.VISIBLE);
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.iconImage.setVisibility(View.VISIBLE);
                    binding.option3.setVisibility(View.VISIBLE);
                    binding.option4.setVisibility(View.VISIBLE);
                    // Clearing the group drops any earlier entry-mode check, so isValid() fails
                    // until a mode is chosen again.
                    binding.optionGroup.clearCheck();
                    selection.setType(ChallengeType.SET_OF_ACTIVITIES);
                }
            } else if (id == ViewIds.option_all_activities) {
                if (isChecked) {
                    // Choosing all activities empties the displayed activity list.
                    // selectedActivityKeys is not cleared here, but fillRequest only uses it while
                    // option7 is checked.
                    activityAdapter.setItems(new ArrayList<String>());

                    collapseActivityList();

                    binding.iconImage.setVisibility(View.GONE);
                    // first, show container
                    binding.optionGroup.setVisibility(View.VISIBLE);
                    binding.titleText.setVisibility(View.VISIBLE);

                    binding.option3.setVisibility(View.VISIBLE);
                    binding.option4.setVisibility(View.VISIBLE);
                    binding.optionGroup.clearCheck();
                    selection.setType(ChallengeType.ALL_ACTIVITIES);

                }
            } else if (id == ViewIds.option_nutrition_quiz) {
                if (isChecked) {
                    binding.iconImage.setVisibility(View.GONE);
                    binding.optionGroup.setVisibility(View.GONE);
                    binding.titleText.setVisibility(View.GONE);
                    collapseActivityList();
                    selection.setType(ChallengeType.NUTRITION_QUIZ);
                }
            } else if (id == ViewIds.option_steps) {
                if (isChecked) {
                    binding.iconImage.setVisibility(View.GONE);
                    binding.optionGroup.setVisibility(View.VISIBLE);
                    binding.titleText.setVisibility(View.VISIBLE);
                    // Steps challenges force option2 and hide option3 and option4, so only that
                    // mode can be chosen.
                    binding.option2.setChecked(true);
                    binding.option3.setVisibility(View.GONE);
                    binding.option4.setVisibility(View.GONE);
                    collapseActivityList();
                    selection.setType(ChallengeType.STEPS);
                }
            } else if (id == ViewIds.option_photo) {
                if (isChecked) {
                    binding.iconImage.setVisibility(View.GONE);
                    binding.optionGroup.setVisibility(View.GONE);
                    binding.titleText.setVisibility(View.GONE);
                    collapseActivityList();
                    selection.setType(ChallengeType.PHOTO);
                }

            } else if (id == ViewIds.option_manual_entry) {
                if (isChecked) {
                    selection.setEntryMode(EntryMode.MANUAL_ENTRY_ONLY);
                }
            } else if (id == ViewIds.option_automatic) {
                if (isChecked) {
                    selection.setEntryMode(EntryMode.AUTOMATIC_ONLY);
                }
            } else if (id == ViewIds.option_manual_and_automatic) {
                if (isChecked) {
                    selection.setEntryMode(EntryMode.MANUAL_ENTRY_AND_AUTOMATIC);
                }
            }
        }
    };

    private void onNavClick(View view) {
        int i = view.getId();
        if (i == ViewIds.activity_list_toggle) {
            // Toggles the list based on its current visibility, and swaps the arrow icon to match.
            if (binding.optionList.getVisibility() == View.GONE) {
                expandActivityList();
            } else {
                collapseActivityList();
            }
        } else if (i == ViewIds.option_set_of_activities) {
            showActivityPicker();
        }
    }

    /**
     * Deletes every condition whose field is "activity" from the list in place. It does nothing
     * when the helper reports the list as null or empty.
     */
    private void removeActivityConditions(@Nullable List<Condition> conditions) {
        if (SafeValues.isCollectionEmpty(conditions)) {
            return;
        }

        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // same list.
        Iterator<Condition> conditionIterator = conditions.iterator();
        while (conditionIterator.hasNext()) {
            Condition next = conditionIterator.next();
            if (next.getField().equals("activity")) {
                conditionIterator.remove();
            }
        }
    }

    private void collapseActivityList() {
        binding.iconImage.setImageResource(DrawableIds.ic_collapsed);
        binding.optionList.setVisibility(View.GONE);
    }

    private void expandActivityList() {
        binding.iconImage.setImageResource(DrawableIds.ic_expanded);
        binding.optionList.setVisibility(View.VISIBLE);
    }

    private boolean isAllActivitiesSelected() {
        return binding.option1.isChecked();
    }

    private void showActivityPicker() {
        // Passes a copy of the current list items as the picker's starting content. Request code 0
        // sends the result back to onActivityResult.
        BaseDialog dialog = ActivityPickerFragment.newInstance(new ArrayList<>(SafeValues.emptyIfNull(activityAdapter.getItems())));
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public ChallengeCreationListener getViewModel() {
        return creationListener;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_create_challenge_type;
    }

    @Override
    protected void onViewInflated(View view) {
        // A fresh key list and adapter are built each time the view is inflated.
        selectedActivityKeys = new ArrayList<>();

        activityAdapter = new StringListAdapter2(getActivity());
        binding.optionList.setAdapter(activityAdapter);

        binding.setOnClickListener(toggleClickListener);
        binding.option1.setOnCheckedChangeListener(filterCheckedListener);
        binding.option7.setOnCheckedChangeListener(filterCheckedListener);
        binding.option8.setOnCheckedChangeListener(filterCheckedListener);
        // option7 gets both a check listener, which sets the type, and a click listener, which
        // opens the picker.
        binding.option7.setOnClickListener(toggleClickListener);
        binding.option5.setOnCheckedChangeListener(filterCheckedListener);
        binding.option6.setOnCheckedChangeListener(filterCheckedListener);

        prevButton.setVisibility(View.INVISIBLE);
        // Marks this as the first step, so there is no previous button and progress is 0.
        circlesView.setProgress(0);
        binding.option3.setOnCheckedChangeListener(filterCheckedListener);
        binding.option4.setOnCheckedChangeListener(filterCheckedListener);
        binding.option2.setOnCheckedChangeListener(filterCheckedListener);

        ChallengeSelection selection = getHostModel();
        if (selection != null) {
            // Defaults match a fresh screen: all activities with manual entry only.
            selection.setType(ChallengeType.ALL_ACTIVITIES);
            selection.setEntryMode(EntryMode.MANUAL_ENTRY_ONLY);
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 matches the code set when the picker was shown.
            if (requestCode == 0) {
                selectedActivityKeys = data.getStringArrayListExtra("activities_keys");

                ArrayList<String> newContents = data.getStringArrayListExtra("activities");
                // An empty pick reverts to option1 and collapses the list.
                if (newContents.isEmpty()) {
                    binding.option1.setChecked(true);
                    collapseActivityList();
                } else {
                    activityAdapter.setItems(newContents);
                    activityAdapter.notifyDataSetChanged();
                    expandActivityList();
                    // A non-empty pick shows the names and expands the list with its icon.
                    binding.iconImage.setVisibility(View.VISIBLE);

                }
            }
        } else {
            if (requestCode == 0) {
                // A cancelled picker also reverts the choice to option1.
                binding.option1.setChecked(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The screen event is tracked each time this page becomes visible to the user, not
            // only once.
            MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.SOCIAL_CHALLENGES_CREATE_FIRST_SCREEN_CREATED, null);
        }
    }
}
