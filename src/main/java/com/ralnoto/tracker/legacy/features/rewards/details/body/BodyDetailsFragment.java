/*
 * Shows the body progress screen: a header with an overall percentage, a coach item, four
 * measurement slots and a weight count, all read from a BodySummary held by EarningsManager.
 * onCreateView inflates the layout and binds the section views; onViewCreated loads the summary,
 * fills every section through refreshAll, then hides the coach or weight section when AppConfig
 * turns it off. From onResume until onStop the fragment is registered on EventBus. Each of its
 * four data events reloads the summary and rebinds the whole screen. If the summary is null, the
 * getters give 0 or an empty string, so the slots render as untracked.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.body;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import summaries.BodySummary;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.features.rewards.details.bodynav.ExtendedBodyActivity;
import com.ralnoto.tracker.legacy.features.rewards.details.weight.WeightDetailsActivity;
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.features.rewards.view.TrackingItemView;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import events.BloodworksDataEvent;
import events.BodyValuesDataEvent;
import events.HeartRateDataEvent;
import events.WeightDataEvent;

import de.greenrobot.event.EventBus;

import earnings2.EarningsManager;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class BodyDetailsFragment extends Fragment {

    @BindView(5230)
    View rootHeader;
    @BindView(4834)
    View rootCoachDetails;

    @BindView(5038)
    View coachDetailsViewDivider;

    @BindView(5037)
    View headerDivider;

    @BindView(5494)
    View rootMeasurementDetails;

    @BindView(6423)
    View rootWeightDetails;

    @BindView(5039)
    View weightDetailsViewDivider2;

    @BindView(5040)
    View weightDetailsViewDivider3;

    /**
     * Holds whatever loadBodySummary last fetched, and may be null. Every getter below checks it
     * first.
     */
    private BodySummary summary;

    /**
     * Returns 0 when there is no summary, so the header shows 0 progress instead of throwing.
     */
    private int getHeaderProgress() {
        if (summary == null) {
            return 0;
        }

        return summary.getBodyProgress();
    }

    private int getCoachProgress() {
        if (summary == null) {
            return 0;
        }

        return summary.getCoachProgress();
    }

    /**
     * An empty string here is what makes bindSlot treat the slot as untracked, so a missing
     * summary disables all four slots.
     */
    @NonNull
    private String getSlot1Body() {
        if (summary == null) {
            return "";
        }

        return summary.getWaistCircumferenceBody();
    }

    @NonNull
    private String getSlot1Header() {
        if (summary == null) {
            return "";
        }

        return summary.getWaistCircumferenceHeader();
    }

    @NonNull
    private String getSlot2Body() {
        if (summary == null) {
            return "";
        }

        return summary.getBloodPressureBody();
    }

    @NonNull
    private String getSlot2Header() {
        if (summary == null) {
            return "";
        }

        return summary.getBloodPressureHeader();
    }

    @NonNull
    private String getSlot3Body() {
        if (summary == null) {
            return "";
        }

        return summary.getCholesterolBody();
    }

    @NonNull
    private String getSlot3Header() {
        if (summary == null) {
            return "";
        }

        return summary.getCholesterolHeader();
    }

    @NonNull
    private String getSlot4Body() {
        if (summary == null) {
            return "";
        }

        return summary.getGlucoseBody();
    }

    @NonNull
    private String getSlot4Header() {
        if (summary == null) {
            return "";
        }

        return summary.getGlucoseHeader();
    }

    /**
     * Numerator of the "count/total" text in bindWeightDetails. It is 0 when no summary is loaded.
     */
    private int getWeightCount() {
        if (summary == null) {
            return 0;
        }

        return summary.getWeightCount();
    }

    /**
     * Maps each of the four measurement positions to its icon string, the description shown while
     * it is untracked, and the listener that opens that measurement's screen. The listener is
     * attached only while the slot is untracked.
     */
    private enum Slot {

        SLOT1(StringIds.waistCircumferenceIcon, StringIds.waistCircumferenceDisabled, view -> openWaistCircumference(view)),
        SLOT2(StringIds.bloodPressureIcon, StringIds.bloodPressureDisabled, view -> openBloodPressure(view)),
        SLOT3(StringIds.cholesterolIcon, StringIds.cholesterolDisabled, view -> openCholesterol(view)),
        SLOT4(StringIds.glucoseIcon, StringIds.glucoseDisabled, view -> openGlucose(view));

        @StringRes
        private int titleRes;

        @StringRes
        private int descriptionRes;

        /**
         * These helpers are static because the listeners are built inside the constant
         * declarations, where no fragment instance is available.
         */
        private static void openWaistCircumference(View view) {
            ExtendedBodyActivity.startWithAction(view.getContext(), "open_waist_circumference_fragment");
        }

        private static void openBloodPressure(View view) {
            ExtendedBodyActivity.startWithAction(view.getContext(), "open_blood_pressure_fragment");
        }

        private static void openCholesterol(View view) {
            ExtendedBodyActivity.startWithAction(view.getContext(), "open_cholesterol_fragment");
        }

        private static void openGlucose(View view) {
            ExtendedBodyActivity.startWithAction(view.getContext(), "open_glucose_fragment");
        }

        private View.OnClickListener clickListener;

        Slot(@StringRes int title, @StringRes int description, View.OnClickListener clickListener) {
            this.titleRes = title;
            this.descriptionRes = description;
            this.clickListener = clickListener;
        }

        public int getDescriptionRes() {
            return descriptionRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }
    }

    private void openCoachChat(View view) {
        CoachChatActivity.start(getActivity(), Category.ALL_COACH_CATEGORIES);
    }

    private void openWeightDetails(View view) {
        WeightDetailsActivity.start(getContext());
    }
    
    /**
     * An empty arguments Bundle is attached, so the fragment carries no launch parameters.
     */
    @NonNull
    public static BodyDetailsFragment newInstance() {

        Bundle args = new Bundle();
        BodyDetailsFragment fragment = new BodyDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the cached summary on every call, and is called again before each full rebind. A
     * null result leaves every section in its empty state.
     */
    private void loadBodySummary() {
        summary = EarningsManager.getInstance().getBodySummary();
    }

    /**
     * The icon is always set. The slot counts as tracked only when the header text is non-empty.
     * For example, header "120/80" gives default style, no click action and the body text if there
     * is any. An empty header gives a disabled view showing the slot's description and a listener
     * that opens the measurement screen. The null listener on the tracked branch removes one left
     * over from an earlier untracked bind.
     */
    private void bindSlot(@NonNull TrackingItemView trackingItemView, @Nullable String headerTextToBeShown, @Nullable String bodyTextToBeShown, Slot slot) {
        trackingItemView.setIconStringRes(slot.getTitleRes());

        boolean tracked = !TextUtils.isEmpty(headerTextToBeShown);
        if (tracked) {
            trackingItemView.setHeaderText(headerTextToBeShown);
            if (!TextUtils.isEmpty(bodyTextToBeShown)) {
                trackingItemView.setBodyText(bodyTextToBeShown);
            }
            trackingItemView.applyDefaultStyle();
            trackingItemView.setOnClickListener(null);
        } else {
            trackingItemView.setViewAsDisabled(getString(slot.getDescriptionRes()));
            trackingItemView.setOnClickListener(slot.getClickListener());
        }
    }

    /**
     * Sets the section title and description, then binds the four slots in fixed order: waist
     * circumference, blood pressure, cholesterol, glucose. Each slot's item view is looked up
     * inside the measurement section.
     */
    private void bindMeasurementDetails() {
        TextView detailsTitle = rootMeasurementDetails.findViewById(ViewIds.title);
        detailsTitle.setText(getResources().getString(StringIds.measurementDetailsTitle));

        TextView textView = rootMeasurementDetails.findViewById(ViewIds.description);
        textView.setText(getResources().getString(StringIds.measurementDetailsDescription));

        bindSlot(
                rootMeasurementDetails.findViewById(ViewIds.waistCircumferenceItem),
                getSlot1Header(),
                getSlot1Body(),
                Slot.SLOT1
        );

        bindSlot(
                rootMeasurementDetails.findViewById(ViewIds.bloodPressureItem),
                getSlot2Header(),
                getSlot2Body(),
                Slot.SLOT2
        );

        bindSlot(
                rootMeasurementDetails.findViewById(ViewIds.cholesterolItem),
                getSlot3Header(),
                getSlot3Body(),
                Slot.SLOT3
        );

        bindSlot(
                rootMeasurementDetails.findViewById(ViewIds.glucoseItem),
                getSlot4Header(),
                getSlot4Body(),
                Slot.SLOT4
        );


    }

    private void bindCoachDetails() {
        TextView detailsTitle = rootCoachDetails.findViewById(ViewIds.title);
        detailsTitle.setText(getResources().getString(StringIds.coachDetailsTitle));

        TextView textView = rootCoachDetails.findViewById(ViewIds.description);
        textView.setText(getResources().getString(StringIds.coachDetailsDescription));

        TrackingItemView trackingItemView = rootCoachDetails.findViewById(ViewIds.coachItem);
        bindCoachItem(trackingItemView, getCoachProgress());
    }

    /**
     * Completion threshold is 100. At 100 or more the completed header is shown, the body is
     * hidden and the item is not clickable. At 45, for example, the in-progress header is shown
     * with a body formatted from 45, the body made visible, tracked style applied, and a click
     * opens coach chat for all categories.
     */
    private void bindCoachItem(@NonNull TrackingItemView trackingItemView, int coachProgress) {
        trackingItemView.setIconStringRes(StringIds.coachIcon);

        if (coachProgress >= 100) {
            trackingItemView.setHeaderText(getString(StringIds.coachCompletedHeader));
            trackingItemView.applyDefaultStyle();
            // A listener set during an earlier in-progress bind is cleared here, so the item is not
            // clickable after completion.
            trackingItemView.setOnClickListener(null);
            trackingItemView.getBodyTextView().setVisibility(View.GONE);
        } else {
            trackingItemView.setHeaderText(getResources().getString(StringIds.coachInProgressHeader));
            trackingItemView.setBodyText(SafeValues.getStringOrEmpty(getContext(), StringIds.coachProgressFormat, coachProgress));
            trackingItemView.getBodyTextView().setVisibility(View.VISIBLE);
            trackingItemView.applyTrackedStyle();
            trackingItemView.setOnClickListener(v -> openCoachChat(v));
        }
    }

    /**
     * Rebinds every section from the current summary, so it must run after loadBodySummary. It
     * relies on the bound view fields being set.
     */
    private void refreshAll() {
        updateHeader();
        bindCoachDetails();
        bindMeasurementDetails();
        bindWeightDetails();
    }

    /**
     * Shows weight count over total earnings. A count of 3 with 5 entries reads "3/5". Any
     * exception from the summary chain is logged and the text is left unchanged. The click
     * listener is still attached.
     */
    private void bindWeightDetails() {
        TextView textView = rootWeightDetails.findViewById(ViewIds.weightCount);
        try {
            textView.setText(String.valueOf(getWeightCount() + "/" + EarningsManager.getInstance().getWeightSummary().getEarnings().size()));
        } catch (Exception e) {
            AppLog.logException(e);
        }
        textView.setOnClickListener(v -> openWeightDetails(v));
    }

    /**
     * One progress value feeds both the formatted subtitle and the progress view. A value of 60
     * gives a subtitle formatted with 60 and the view set to 60.
     */
    private void updateHeader() {
        int headerProgress = getHeaderProgress();

        TextView heading = rootHeader.findViewById(ViewIds.title);
        heading.setText(getString(StringIds.bodyHeaderTitle));

        TextView subHeading = rootHeader.findViewById(ViewIds.subtitle);
        String strSubHeading = SafeValues.getStringOrEmpty(getContext(), StringIds.bodyProgressFormat, headerProgress);
        subHeading.setText(strSubHeading);

        ProgressView progressView = rootHeader.findViewById(ViewIds.progress);
        progressView.setDrawableRes(DrawableIds.bodyProgress);
        progressView.setImagePadding(0, 0, 0, 4);
        progressView.setProgress(headerProgress);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.fragmentBodyDetails, container, false);

        // Fills the bound view fields. onViewCreated and every refresh depend on this having run.
        ButterKnife.bind(this, view);

        return view;

    }

    // each event consumes its sticky copy, then reloads the summary
    public void onEventMainThread(BodyValuesDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The summary is reloaded before refreshAll so the rebind reads the data that triggered
        // the event.
        loadBodySummary();
        refreshAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after onPause without an onStop in between, while the fragment is
        // still registered. Registering twice would make EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This is the only unregister call, so no events reach the fragment while it is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading happens before refreshAll so the first bind already reflects the stored summary.
        loadBodySummary();

        refreshAll();

        // Turning coach off hides its section, its divider and the header divider. This happens
        // only when all three views are bound.
        if(!AppConfig.isCoachEnabled()){
            if (rootCoachDetails != null && coachDetailsViewDivider != null && headerDivider != null) {
                rootCoachDetails.setVisibility(View.GONE);
                coachDetailsViewDivider.setVisibility(View.GONE);
                headerDivider.setVisibility(View.GONE);
            }
        }

        // Turning weight off hides the weight section and both weight dividers, under the same
        // all-bound condition.
        if(!AppConfig.isWeightEnabled()){
            if (rootWeightDetails != null && weightDetailsViewDivider2 != null && weightDetailsViewDivider3 != null) {
                rootWeightDetails.setVisibility(View.GONE);
                weightDetailsViewDivider2.setVisibility(View.GONE);
                weightDetailsViewDivider3.setVisibility(View.GONE);
            }
        }

    }

    /**
     * EventBus chooses this handler by its parameter type. The onEventMainThread name makes it run
     * on the main thread, which is required because it touches views. The body is the same as the
     * other data handlers.
     */
    public void onEventMainThread(HeartRateDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadBodySummary();
        refreshAll();
    }

    public void onEventMainThread(BloodworksDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadBodySummary();
        refreshAll();
    }

    public void onEventMainThread(WeightDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadBodySummary();
        refreshAll();
    }

}
