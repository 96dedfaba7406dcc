/*
 * Shows the mind reward progress as a header and one tracking row. loadData copies an IntPair from
 * EarningsManager into summary, and refresh then binds the header from its second value and the
 * row from its first, so loadData must come first. The pair is loaded and bound once in
 * onViewCreated. It is loaded and bound again whenever a MindProgressEvent reaches
 * onEventMainThread, which can only happen while the fragment is registered on the default
 * EventBus between onResume and onStop.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.mind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.events.ScreenEventType;

import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.features.rewards.view.TrackingItemView;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import state.IntPair;

import app.state3.MindProgressEvent;

import de.greenrobot.event.EventBus;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import earnings2.EarningsManager;

public class MindDetailsFragment extends Fragment {

    @BindView(5230)
    View rootHeader;
    @BindView(5017)
    View rootDetails;

    /**
     * Null until loadData runs; both getters below read it without a check.
     */
    private IntPair summary;

    private int getDetailsProgress() {
        return summary.getFirst();
    }

    private int getHeaderProgress() {
        return summary.getSecond();
    }

    @SuppressWarnings("unused")
    @NonNull
    public static MindDetailsFragment newInstance() {
        Bundle args = new Bundle();
        MindDetailsFragment fragment = new MindDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unused")
    private void openCoachChat(View ignored) {
        // Opens coach chat across all coach categories; it is wired as the row's click handler
        // only while progress is under 100.
        CoachChatActivity.start(getActivity(), Category.ALL_COACH_CATEGORIES);
    }

    private void loadData() {
        summary = EarningsManager.getInstance().getMindSummary();
    }

    private void bindDetails() {
        TextView footerTextView = rootDetails.findViewById(ViewIds.title);
        footerTextView.setText(getResources().getString(StringIds.mindDetailsSectionTitle));
        TextView bonusTextView = rootDetails.findViewById(ViewIds.subtitle);
        bonusTextView.setText(getResources().getString(StringIds.mindDetailsSectionSubtitle));

        TrackingItemView item = rootDetails.findViewById(ViewIds.trackingItem);
        final int progress = getDetailsProgress();
        item.setIconStringRes(StringIds.mindTrackingIcon);

        // At 100 or more the row shows as done. For example, 100 gives the completed header, hides
        // the body and removes the click, while 40 formats 40 into the body, shows it and opens
        // coach chat on tap.
        if (progress >= 100) {
            item.setHeaderText(getString(StringIds.mindTrackingCompleted));
            item.applyDefaultStyle();
            item.getBodyTextView().setVisibility(View.GONE);
            // Clearing the listener matters on a rebind, because an earlier refresh below 100 may
            // have installed openCoachChat on the same view.
            item.setOnClickListener(null);
        } else {
            item.setHeaderText(getResources().getString(StringIds.mindTrackingHeader));
            item.setBodyText(SafeValues.getStringOrEmpty(getContext(), StringIds.mindTrackingBody, progress));
            item.getBodyTextView().setVisibility(View.VISIBLE);
            item.applyTrackedStyle();

            item.setOnClickListener(this::openCoachChat);
        }


    }

    private void refresh() {
        updateHeader();
        bindDetails();
    }


    private void updateHeader() {
        final int progress = getHeaderProgress();

        TextView footerTextView = rootHeader.findViewById(ViewIds.title);
        footerTextView.setText(getString(StringIds.rewardsHeaderTitle));

        TextView progressLabel = rootHeader.findViewById(ViewIds.progressLabel);
        progressLabel.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.rewardsProgressFormat, progress));

        ProgressView progressView = rootHeader.findViewById(ViewIds.progressView);
        progressView.setDrawableRes(DrawableIds.mindProgress);
        progressView.setProgress(progress);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragmentMindDetails, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MindProgressEvent event) {
        // The event is passed to u on EventBus before the data is reloaded.
        EventBus.getDefault().removeStickyEvent(event);

        loadData();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume can run again without an onStop in between, and EventBus rejects registering
        // the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onResume, so events are not delivered while the fragment
        // is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadData();
        refresh();

        // Reports the screen open, passing the fragment's runtime class as both TrackingState
        // arguments.
        MainApplication.getInstance().getAnalyticsTracker().trackEvent(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(MindDetailsFragment.this.getClass(), getClass()));
    }

}
