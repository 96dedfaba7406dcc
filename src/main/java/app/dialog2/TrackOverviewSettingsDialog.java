/*
 * Lets the user swap one metric shown in the cockpit layout for another by checking one of six
 * option views. The caller's bundle carries the clicked metric's name and, optionally, a GPS flag.
 * onCreateDialog binds the views and checks the clicked metric. updateViewStates then enables only
 * the metrics that the last workout activity supports and that are not already in the layout. A
 * click on an unchecked view makes it the checked one and records the selection. The positive
 * button moves the old metric's layout position to the new one, saves the layout and sends
 * RESULT_OK with the new name to the target fragment; the negative button sends RESULT_CANCELED.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.analytics.events.ScreenEventType;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.utils.Preferences.CockpitMetric;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class TrackOverviewSettingsDialog extends DialogFragment {

    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_CONTENT_VIEW_ID = "bundle_key_content_view_id";
    /**
     * Static, so it outlives any one dialog. It holds the views of the instance that last ran
     * onCreateDialog, and uncheckAll and updateViewStates reach the views through it.
     */
    public static final HashMap<CockpitMetric, CheckedTextView> optionViews = new HashMap<>();

    /**
     * Null until the user clicks a view other than the checked one. Opening the dialog checks the
     * clicked metric without setting this field.
     */
    private CockpitMetric selectedOption;
    private CheckedTextView speedView;
    private CheckedTextView ascentView;
    private CheckedTextView descentView;
    private CheckedTextView energyView;
    /**
     * The metric whose header opened the dialog, or null when no name was passed. applyChanges
     * compares the selection against it.
     */
    private CockpitMetric initialOption;
    private CheckedTextView heartrateView;
    private CheckedTextView distanceView;

    /**
     * Moves oldMetric's position to newMetric. For a layout of speed at 0 and ascent at 1,
     * replacing speed with energy leaves ascent at 1 and energy at 0. If oldMetric is absent,
     * nothing moves; if newMetric is already present, its position is overwritten. The layout is
     * saved in every case.
     */
    public static void replaceOption(CockpitMetric newMetric, CockpitMetric oldMetric){
        if (MainApplication.getInstance().getSettings().getCockpitLayout().containsKey(oldMetric)){
            int oldSelectedPos = MainApplication.getInstance().getSettings().getCockpitLayout().get(oldMetric);
            MainApplication.getInstance().getSettings().getCockpitLayout().remove(oldMetric);
            MainApplication.getInstance().getSettings().getCockpitLayout().put(newMetric, oldSelectedPos);
        }
        MainApplication.getInstance().getSettings().saveCockpitLayout();
    }
    private void validateArguments(Bundle bundle) {
        if (bundle == null || !(bundle.containsKey(BUNDLE_KEY_TITLE) && bundle.containsKey(BUNDLE_KEY_CONTENT_VIEW_ID))) {
            throw new Error("You should pass BUNDLE_KEY_TITLE and BUNDLE_KEY_CONTENT_VIEW_ID parameters!");
        }
    }

    private void updateViewStates(CockpitMetric option) {

        // Finds the catalog activity whose Key matches the last workout activity. executeSingle
        // gives null when none matches, which leaves the list empty. Its values are used only when
        // gps_turned_on is true or missing, or when there are no arguments.
        CatalogActivity catalogActivity = new Select().distinct().from(CatalogActivity.class)
                .where("Key = ?", MainApplication.getInstance().getSettings().getLastWorkoutActivity()).executeSingle();
        ArrayList<String> workoutValues = new ArrayList<>();
        // workout values are only offered while GPS is on
        if (catalogActivity != null && catalogActivity.getWorkoutValues() != null &&  (getArguments() == null || getArguments().getBoolean("gps_turned_on",true)))
            Collections.addAll(workoutValues, catalogActivity.getWorkoutValues());
        // Only ascent, descent and distance are recognised, and distance also enables speed.
        // Energy and heartrate are never enabled here, so they keep the state the layout gives
        // them.
        for (String workoutValue : workoutValues) {
            switch (workoutValue) {
                case "ascent":
                    ascentView.setEnabled(true);
                    break;
                case "descent":
                    descentView.setEnabled(true);
                    break;
                case "distance":
                    distanceView.setEnabled(true);
                    speedView.setEnabled(true);
                    break;
                default:
                    break;

            }
        }
        // metrics already in the cockpit can't be picked again, except the one being replaced
        for (Map.Entry<CockpitMetric, Integer> layoutEntry : MainApplication.getInstance().getSettings().getCockpitLayout().entrySet()){


            switch (layoutEntry.getKey()){
                case speed:
                    speedView.setEnabled(false);
                    break;
                case heartrate:
                    heartrateView.setEnabled(false);
                    break;
                case ascent:
                    ascentView.setEnabled(false);
                    break;
                case descent:
                    descentView.setEnabled(false);
                    break;
                case energy:
                    energyView.setEnabled(false);
                    break;
                case distance:
                    distanceView.setEnabled(false);
                    break;
                default:
                    break;
            }

        }
        // Runs after the layout loop, so the metric being replaced is enabled again even though it
        // is in the cockpit. A null option is not a key, so nothing changes then. Example: with
        // the single workout value distance, a layout of speed and heartrate, and speed clicked,
        // distance and speed end up enabled while ascent, descent and heartrate end up disabled.
        if(optionViews.containsKey(option))
            optionViews.get(option).setEnabled(true);


    }


    /**
     * Every click handler acts only on an unchecked view. Clicking the checked view does nothing,
     * and any other click leaves the clicked view as the only checked one among those in
     * optionViews.
     */
    private void onSpeedClicked(View view) {
        CheckedTextView castView = (CheckedTextView) view;
        if (!castView.isChecked()) {
            uncheckAll();
            castView.setChecked(true);
            selectedOption = CockpitMetric.speed;
        }
    }

    private void onAscentClicked(View view) {
        CheckedTextView castView = (CheckedTextView) view;
        if (!castView.isChecked()) {
            uncheckAll();
            castView.setChecked(true);
            selectedOption = CockpitMetric.ascent;


        }
    }

    private void onDescentClicked(View view) {
        CheckedTextView castView = (CheckedTextView) view;
        if (!castView.isChecked()) {
            uncheckAll();
            castView.setChecked(true);
            selectedOption = CockpitMetric.descent;

        }


    }

    private void onEnergyClicked(View view) {
        CheckedTextView castView = (CheckedTextView) view;
        if (!castView.isChecked()) {
            uncheckAll();
            castView.setChecked(true);
            selectedOption = CockpitMetric.energy;

        }


    }

    private void onHeartrateClicked(View view) {
        CheckedTextView castView = (CheckedTextView) view;
        if (!castView.isChecked()){
            uncheckAll();
            castView.setChecked(true);
            selectedOption = CockpitMetric.heartrate;
        }

    }

    private void onDistanceClicked(View view) {
        CheckedTextView castView = (CheckedTextView) view;
        if (!castView.isChecked()){
            uncheckAll();
            castView.setChecked(true);
            selectedOption = CockpitMetric.distance;
        }

    }

    /**
     * applyChanges always returns true, so every positive press closes the dialog.
     */
    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        if (applyChanges())
            dismiss();
    }


    /**
     * Sends RESULT_CANCELED together with any selection made before cancelling.
     */
    private void onNegativeClick(DialogInterface dialogInterface, int i) {
        sendResult();
        dismiss();
    }

    /**
     * The title string is resolved from the id when the dialog is created.
     */
    public static <T extends DialogFragment> T createWithTitleId(Class<T> clazz, int titleId, int contentViewId, Bundle bundle) {
        return createWithTitle(clazz, MainApplication.getInstance().getString(titleId), contentViewId, bundle);
    }

    /**
     * Writes the title and layout id into the caller's bundle, which must be non-null and becomes
     * the arguments. Keys read later, such as CLICKED_HEADER_VALUE and gps_turned_on, travel in
     * the same bundle. The class needs an accessible no-argument constructor.
     */
    public static <T extends DialogFragment> T createWithTitle(Class<T> clazz, String title, int contentViewId, Bundle bundle) {
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putInt(BUNDLE_KEY_CONTENT_VIEW_ID, contentViewId);
        T result;
        try {
            result = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new Error(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new Error(e.getMessage());
        }
        result.setArguments(bundle);
        return result;

    }

    private void clearViewStates() {
        ViewUtils.setTypefaceByStyle(speedView, Typeface.NORMAL);
        ViewUtils.setTypefaceByStyle(ascentView, Typeface.NORMAL);
        ViewUtils.setTypefaceByStyle(descentView, Typeface.NORMAL);
        ViewUtils.setTypefaceByStyle(energyView, Typeface.NORMAL);
        ViewUtils.setTypefaceByStyle(heartrateView, Typeface.NORMAL);
        ViewUtils.setTypefaceByStyle(distanceView, Typeface.NORMAL);
    }

    private void uncheckAll() {

        // Works through the shared map, so only views registered by the latest onCreateDialog are
        // unchecked.
        for (Map.Entry<CockpitMetric, CheckedTextView> entry : optionViews.entrySet()) {
             entry.getValue().setChecked(false);
        }

    }


    /**
     * The selection goes out as the enum constant's name. With no selection, the intent carries no
     * extra.
     */
    protected Intent buildResultIntent() {
        Intent intent = new Intent();
        if (selectedOption != null)
            intent.putExtra("NEW_HEADER_VALUE", selectedOption.name());
        return intent;
    }

    @NonNull
    @Override
    public ConfirmDialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        validateArguments(args);
        String title = args.getString(BUNDLE_KEY_TITLE);
        // When present, this must be a CockpitMetric constant name; valueOf throws for any other
        // string.
        String clickedHeaderEnum = args.getString("CLICKED_HEADER_VALUE");
        int contentViewId = args.getInt(BUNDLE_KEY_CONTENT_VIEW_ID);

        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(title);
        CockpitMetric clickedOption = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(contentViewId, null);
        speedView = contentView.findViewById(ViewIds.speedOption);
        ascentView = contentView.findViewById(ViewIds.ascentOption);
        descentView = contentView.findViewById(ViewIds.descentOption);
        energyView = contentView.findViewById(ViewIds.energyOption);
        heartrateView = contentView.findViewById(ViewIds.heartrateOption);
        distanceView = contentView.findViewById(ViewIds.distanceOption);
        // These four options start disabled and become enabled only through matching workout
        // values. Energy and heartrate are not touched here.
        speedView.setEnabled(false);
        ascentView.setEnabled(false);
        descentView.setEnabled(false);
        distanceView.setEnabled(false);
        clearViewStates();
        if(clickedHeaderEnum!=null){
            clickedOption = CockpitMetric.valueOf(clickedHeaderEnum);
            switch (clickedOption){
                case speed:
                    speedView.setChecked(true);
                    break;
                case ascent:
                    ascentView.setChecked(true);
                    break;
                case descent:
                    descentView.setChecked(true);
                    break;
                case energy:
                    energyView.setChecked(true);
                    break;
                case heartrate:
                    heartrateView.setChecked(true);
                    break;

                case distance:
                    distanceView.setChecked(true);
                    break;
                default:
                    break;
            }
        }


        initialOption = clickedOption;
        speedView.setOnClickListener(view -> TrackOverviewSettingsDialog.this.onSpeedClicked(view));
        ascentView.setOnClickListener(view -> TrackOverviewSettingsDialog.this.onAscentClicked(view));
        descentView.setOnClickListener(view -> TrackOverviewSettingsDialog.this.onDescentClicked(view));
        energyView.setOnClickListener(view -> TrackOverviewSettingsDialog.this.onEnergyClicked(view));
        heartrateView.setOnClickListener(view -> TrackOverviewSettingsDialog.this.onHeartrateClicked(view));
        distanceView.setOnClickListener(view -> TrackOverviewSettingsDialog.this.onDistanceClicked(view));
        // The map is filled before updateViewStates because its last step looks up the clicked
        // option in it.
        optionViews.put(CockpitMetric.speed, speedView);
        optionViews.put(CockpitMetric.ascent, ascentView);
        optionViews.put(CockpitMetric.descent, descentView);
        optionViews.put(CockpitMetric.energy, energyView);
        optionViews.put(CockpitMetric.heartrate, heartrateView);
        optionViews.put(CockpitMetric.distance, distanceView);

        updateViewStates(clickedOption);


        confirmDialog.setCustomView(contentView);
        confirmDialog.setPositiveButton(StringIds.trackOverviewPositiveButton, (dialogInterface, x) -> TrackOverviewSettingsDialog.this.onPositiveClick(dialogInterface, x));
        confirmDialog.setNegativeButton(StringIds.negativeButton, (dialogInterface, i) -> onNegativeClick(dialogInterface, i));
        MainApplication mainApplication = MainApplication.getInstance();
        // An analytics event is recorded each time the dialog is built.
        mainApplication.getAnalyticsTracker()
                .trackEvent(ScreenEventType.TRACK_OVERVIEW_SETTINGS_SELECTION_SCREEN_CREATED, TrackingState.ofRootActivityName(getString(StringIds.trackOverviewRootActivityName)));
        return confirmDialog;
    }

    protected void sendResult() {
        // Expects a target fragment to be set. The request code is the one given with
        // setTargetFragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, buildResultIntent());
    }

    @Override
    public void onDestroyView() {
        // Clears the shared map only while it still holds this instance's speed view, so views
        // registered by a newer instance are kept.
        if (optionViews.get(CockpitMetric.speed) == speedView)
            optionViews.clear();
        super.onDestroyView();
    }



    protected boolean applyChanges() {
        boolean proceed = true;
        // Nothing is saved or sent unless a metric was clicked to open the dialog and a different
        // one was chosen. Re-selecting the original metric after trying another also leaves
        // everything unchanged.
        if (initialOption != null && selectedOption != null) {

            if (initialOption != selectedOption) {

                replaceOption(selectedOption,initialOption);

                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, buildResultIntent());
            }
        }
        return proceed;
    }


}
