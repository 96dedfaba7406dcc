/*
 * Shows a lifestyle progress screen made of a header with a progress bar, two tracking cards that
 * open the coach chat until they reach 100, and two goal sections whose rows open the goals list
 * for their category. All data comes from one EarningsSummary that EarningsManager returns into
 * the goals field. Every getter turns a null summary into 0 or an empty string, so binding also
 * works before any data exists. loadGoals always runs just before bindAll, both in onViewCreated
 * and whenever a sticky GoalsDataEvent arrives on the main thread. The fragment listens to the
 * event bus from onResume until onStop.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.lifestyle;

import android.graphics.Color;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvolio.goalsList.ui.GoalsListActivity;
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.features.rewards.view.TrackingItemView;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.earnings2.EarningsSummary;

import de.greenrobot.event.EventBus;

import events.GoalsDataEvent;

import earnings2.EarningsManager;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class LifestyleDetailsFragment extends Fragment {
    /**
     * Replaced as a whole by loadGoals and may be null, which is why every getter below checks it
     * first.
     */
    private EarningsSummary goals;

    /**
     * Section containers filled in by ButterKnife in onCreateView. Their children share ids such
     * as section_title and section_description, so each lookup has to go through the right root.
     */
    @BindView(5230)
    View rootHeader;
    @BindView(5397)
    View rootLifestyle;
    @BindView(5637)
    View rootNutrition;
    @BindView(4562)
    View rootActivityGoals;
    @BindView(5631)
    View rootNutritionGoals;

    /**
     * Pairs each goal category with an icon string, an empty-state label string and the click
     * action that opens that category's goals list.
     */
    private enum GoalSection {
        ACTIVITIES(StringIds.activities_icon, StringIds.activities_goal_empty,
                view -> openActivityGoals(view)),
        NUTRITION(StringIds.nutrition_icon, StringIds.nutrition_goal_empty,
                view -> openNutritionGoals(view));

        @StringRes
        private int iconRes;
        @StringRes
        private int labelRes;
        private View.OnClickListener clickListener;

        GoalSection(@StringRes int iconRes, @StringRes int labelRes, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.clickListener = clickListener;
        }

        /**
         * Opens the goals list filtered to one category, using the view's context because the enum
         * holds no reference to the fragment.
         */
        private static void openActivityGoals(View view) {
            GoalsListActivity.startForCategory(view.getContext(), Category.ACTIVITY.getCategoryString());
        }

        private static void openNutritionGoals(View view) {
            GoalsListActivity.startForCategory(view.getContext(), Category.NUTRITION.getCategoryString());
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getLabelRes() {
            return labelRes;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }
    }

    @NonNull
    public static LifestyleDetailsFragment newInstance() {
        // The arguments bundle is empty, so the fragment reads all of its data from
        // EarningsManager, not from its arguments.
        Bundle args = new Bundle();
        LifestyleDetailsFragment fragment = new LifestyleDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows one goal row in one of two states. A non-empty title shows the set goal, and the row
     * gets no click action. An empty title shows the category label with the row number as an
     * empty state. That empty row is clickable only when hasTitle is true; otherwise its header
     * turns gray.
     */
    private void bindGoalRow(@NonNull TrackingItemView itemView, @NonNull String title, @NonNull String subTitle,
                             int number, GoalSection sectionType, boolean hasTitle) {
        itemView.setIconStringRes(sectionType.getIconRes());

        if (!TextUtils.isEmpty(title)) {
            itemView.setHeaderText(title);

            if (!TextUtils.isEmpty(subTitle)) {
                itemView.setBodyText(subTitle);
            }

            itemView.applyDefaultStyle();
            // Clearing the listener matters because bindAll runs again after each event, and a row
            // that was clickable earlier must not keep its old action.
            itemView.setOnClickListener(null);
        } else {
            itemView.setEmptyState(getString(sectionType.getLabelRes()), number);

            if (hasTitle) {
                itemView.setOnClickListener(sectionType.getClickListener());
            } else {
                itemView.getHeaderTextView().setTextColor(Color.GRAY);
                itemView.setOnClickListener(null);
            }
        }
    }

    private void bindNutritionGoals() {
        TextView textTitle = rootNutritionGoals.findViewById(ViewIds.section_title);
        textTitle.setText(StringIds.nutrition_goals_title);

        TextView goalsText = rootNutritionGoals.findViewById(ViewIds.section_description);
        goalsText.setText(StringIds.nutrition_goals_description);

        // The second row can only be picked once the first goal is set
        TrackingItemView sectionOne = rootNutritionGoals.findViewById(ViewIds.nutrition_goal_first);
        // For the first row, hasTitle is isEmpty(title), which is always true in the empty branch,
        // so an empty first row always opens the goals list.
        bindGoalRow(sectionOne, getNutritionTitle(), getNutritionBody(), 1, GoalSection.NUTRITION,
                TextUtils.isEmpty(getNutritionTitle()));

        TrackingItemView sectionThree = rootNutritionGoals.findViewById(ViewIds.nutrition_goal_second);
        // The second row is clickable only when the first nutrition title is set. With no first
        // goal, it shows "2" greyed out with no action.
        bindGoalRow(sectionThree, getNutritionValueTitle(), getNutritionValue(), 2, GoalSection.NUTRITION,
                !TextUtils.isEmpty(getNutritionTitle()));
    }

    private void bindActivityGoals() {
        TextView textTitle = rootActivityGoals.findViewById(ViewIds.section_title);
        textTitle.setText(StringIds.activity_goals_title);

        TextView goalsText = rootActivityGoals.findViewById(ViewIds.section_description);
        goalsText.setText(StringIds.activity_goals_description);

        // The second row can only be picked once the first goal is set
        TrackingItemView sectionOne = rootActivityGoals.findViewById(ViewIds.activity_goal_first);
        // Same rules as the nutrition rows: with no first activity goal, row 1 is clickable and
        // row 2 is gray.
        bindGoalRow(sectionOne, getActivityTitle(), getActivityHeader(), 1, GoalSection.ACTIVITIES,
                TextUtils.isEmpty(getActivityTitle()));

        TrackingItemView sectionTwo = rootActivityGoals.findViewById(ViewIds.activity_goal_second);
        bindGoalRow(sectionTwo, getActivityValueTitle(), getActivityValue(), 2, GoalSection.ACTIVITIES,
                !TextUtils.isEmpty(getActivityTitle()));
    }

    private void bindLifestyle() {
        TextView textTitle = rootLifestyle.findViewById(ViewIds.section_title);
        textTitle.setText(StringIds.lifestyle_title);

        TextView description = rootLifestyle.findViewById(ViewIds.section_description);
        description.setText(StringIds.lifestyle_description);

        TrackingItemView itemView = rootLifestyle.findViewById(ViewIds.lifestyle_tracking_item);
        bindCard(itemView, getLifestyleCount(), StringIds.lifestyle_card_header, this::onLifestyleClick);
    }

    private void bindNutrition() {
        View textTitle = rootNutrition.findViewById(ViewIds.section_title);
        // The nutrition section shows no title of its own, only its description and card.
        textTitle.setVisibility(View.GONE);

        TextView description = rootNutrition.findViewById(ViewIds.section_description);
        description.setText(StringIds.nutrition_description);

        TrackingItemView itemView = rootNutrition.findViewById(ViewIds.nutrition_tracking_item);
        bindCard(itemView, getNutritionCount(), StringIds.nutrition_card_header, this::onNutritionClick);
    }

    /**
     * value is treated as a percentage. For example, 100 shows the completed header, hides the
     * body and clears the listener, while 40 shows the default header, the formatted
     * progress text and a click into the coach chat.
     */
    private void bindCard(@NonNull TrackingItemView itemView, int value,
                          @StringRes int defaultStringRes, @NonNull View.OnClickListener listener) {
        // The card is driven by one integer. Values of 100 and above take the completed branch,
        // and anything lower, including the 0 that a null summary gives, takes the tracked branch.
        itemView.setIconStringRes(StringIds.tracking_card_icon);

        // A value of 100 or more counts as completed
        if (value >= 100) {
            itemView.setHeaderText(getString(StringIds.tracking_card_completed));
            itemView.applyDefaultStyle();
            // The body is hidden here and made visible again in the other branch.
            itemView.getBodyTextView().setVisibility(View.GONE);
            // Removes any coach-chat listener left from an earlier bind in which the value was
            // below 100.
            itemView.setOnClickListener(null);
        } else {
            itemView.setHeaderText(getString(defaultStringRes));
            // The percentage is passed as a format argument to the progress string, so 40 fills
            // that string's placeholder with 40.
            itemView.setBodyText(SafeValues.getStringOrEmpty(getContext(), StringIds.tracking_card_progress, value));
            itemView.getBodyTextView().setVisibility(View.VISIBLE);
            itemView.applyTrackedStyle();
            itemView.setOnClickListener(listener);
        }
    }

    private void onLifestyleClick(View view) {
        // Both cards open the coach chat with every coach category, whichever card was tapped.
        CoachChatActivity.start(getActivity(), Category.ALL_COACH_CATEGORIES);
    }

    private void onNutritionClick(View view) {
        CoachChatActivity.start(getActivity(), Category.ALL_COACH_CATEGORIES);
    }

    private void updateHeader() {
        // One value feeds both the description text and the progress view, so they always show the
        // same number. With no summary, both show 0.
        int progressValue = getHeaderProgress();

        TextView textTitle = rootHeader.findViewById(ViewIds.section_title);
        textTitle.setText(StringIds.lifestyle_header_title);

        TextView description = rootHeader.findViewById(ViewIds.header_description);
        description.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.lifestyle_header_progress, progressValue));

        ProgressView progress = rootHeader.findViewById(ViewIds.header_progress);
        progress.setDrawableRes(DrawableIds.header_progress_icon);
        progress.setImagePadding(0, 0, 0, 3);
        progress.setProgress(progressValue);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_lifestyle_details, container, false);
        // Fills the five root fields from the inflated view. onViewCreated then relies on them
        // being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading has to come first, because every bind step reads goals through the getters.
        loadGoals();
        bindAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after a pause without an onStop in between, so the check avoids
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            // A sticky registration delivers the latest sticky GoalsDataEvent right away, so an
            // update posted while the screen was stopped is applied when it returns.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops deliveries once the screen is no longer visible. onResume registers it again
        // later.
        EventBus.getDefault().unregister(this);
    }

    // Consumes the sticky update event and refreshes the screen
    public void onEventMainThread(GoalsDataEvent e) {
        // Removing the sticky event stops the next registerSticky from delivering it again and
        // causing a repeat reload.
        EventBus.getDefault().removeStickyEvent(e);
        loadGoals();
        bindAll();
    }

    /**
     * Each getter maps one EarningsSummary field to one spot on the screen. This one drives the
     * nutrition card, which reads its value as a percentage.
     */
    private int getNutritionCount() {
        if (goals == null) {
            return 0;
        }
        return goals.getSecondValue();
    }

    @NonNull
    private String getNutritionBody() {
        if (goals == null) {
            return "";
        }
        return goals.getThirdDate();
    }

    @NonNull
    private String getNutritionValue() {
        if (goals == null) {
            return "";
        }
        return goals.getFourthDate();
    }

    @NonNull
    private String getNutritionTitle() {
        if (goals == null) {
            return "";
        }
        return goals.getThirdDetails();
    }

    @NonNull
    private String getNutritionValueTitle() {
        if (goals == null) {
            return "";
        }
        return goals.getFourthDetails();
    }

    @NonNull
    private String getActivityHeader() {
        if (goals == null) {
            return "";
        }
        // The first summary date becomes the first activity row's body text, which is shown only
        // when that row's title is non-empty.
        return goals.getFirstDate();
    }

    @NonNull
    private String getActivityValue() {
        if (goals == null) {
            return "";
        }
        return goals.getSecondDate();
    }

    @NonNull
    private String getActivityTitle() {
        if (goals == null) {
            return "";
        }
        return goals.getFirstDetails();
    }

    @NonNull
    private String getActivityValueTitle() {
        if (goals == null) {
            return "";
        }
        return goals.getSecondDetails();
    }

    /**
     * The first summary value drives the lifestyle card. At 100 or more, that card shows as
     * completed.
     */
    private int getLifestyleCount() {
        if (goals == null) {
            return 0;
        }
        return goals.getFirstValue();
    }

    private int getHeaderProgress() {
        if (goals == null) {
            return 0;
        }
        // The summary's selection value drives the header text and its progress view.
        return goals.getSelection();
    }

    private void loadGoals() {
        // Fetches a fresh summary on every call, replacing whatever goals held before.
        goals = EarningsManager.getInstance().getLifestyleSummary();
    }

    private void bindAll() {
        // Rebinds the header and all four sections from the current goals. Every section reads
        // only goals and its own root view.
        updateHeader();
        bindLifestyle();
        bindNutrition();
        bindActivityGoals();
        bindNutritionGoals();
    }
}
