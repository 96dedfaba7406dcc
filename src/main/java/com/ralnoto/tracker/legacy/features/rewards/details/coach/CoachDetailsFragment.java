/*
 * Shows coach reward progress: a themed header with a progress bar, and a tracking item that
 * either reports completion or opens the coach chat. Both parts read one ScrollOffset snapshot
 * held in stats, which loadStats fetches from EarningsManager and which must be loaded before
 * refresh runs. onViewCreated loads, refreshes, then applies the theme. Afterwards, each
 * MindProgressEvent delivered on the main thread repeats the load and refresh. EventBus
 * registration is sticky in onResume and is removed in onStop.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.coach;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.features.rewards.view.TrackingItemView;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import de.greenrobot.event.EventBus;

import earnings2.EarningsManager;

import app.state3.MindProgressEvent;

import scroll.ScrollOffset;

public class CoachDetailsFragment extends Fragment
{
    /**
     * CoachDetailsFragment_ViewBinding fills these three views when ButterKnife.bind runs in
     * onCreateView, and they stay null until then.
     */
    @BindView(ViewIds.coachHeader)
    View rootHeader;

    @BindView(ViewIds.coachDetails)
    View rootDetails;

    @BindView(ViewIds.headerDivider )
    View headerDivider;

    /**
     * getHorizontal drives the header and getVertical drives the tracking item. The field is null
     * until loadStats runs, so refresh must come after it.
     */
    private ScrollOffset stats;

    @NonNull
    public static CoachDetailsFragment newInstance()
    {
        Bundle args = new Bundle();
        CoachDetailsFragment fragment = new CoachDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(LayoutIds.fragmentCoachDetails, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // loadStats must come before refresh because updateHeader and bindDetails dereference
        // stats. Theming runs last and only restyles the header.
        loadStats();
        refresh();
        applyTheme(view);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this))
        {
            // registerSticky delivers the latest sticky MindProgressEvent at once, so progress
            // posted while the screen was away still triggers a refresh. The isRegistered check
            // prevents a second registration when onResume runs again without an onStop in
            // between.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Unregistering in onStop while registering in onResume means non-sticky events posted
        // between stop and the next resume are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the header text color, background color and optional background drawable from the
     * style that the coachHeaderStyle theme attribute points to. A missing style (id 0 or below)
     * only logs and keeps the default look.
     */
    private void applyTheme(@NonNull View v)
    {
        Context context = v.getContext();
        int styleId = BrandingHelper.getAttrResourceId(context, ResourceIds2.coachHeaderStyle);

        if (styleId <= 0)
        {
            AppLog.logInfo("Cannot find style");
            return;
        }

        TypedArray typedArray = new ContextWrapper(context).getTheme().obtainStyledAttributes(styleId, StyleableRes2.RewardsHeader);

        if (typedArray == null)
        {
            return;
        }

        final int lightColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.RewardsHeader_backgroundColor, -1));
        final Drawable background = typedArray.getDrawable(StyleableRes2.RewardsHeader_background);
        final int textColor = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.RewardsHeader_textColor, -1));

        // The array is recycled only after all three values are read, because reading a recycled
        // TypedArray throws.
        typedArray.recycle();

        final View headerView = v.findViewById(ViewIds.coachHeader);
        final TextView titleTextView = headerView.findViewById(ViewIds.title);
        final TextView descriptionTextView = headerView.findViewById(ViewIds.description);

        titleTextView.setTextColor(textColor);
        descriptionTextView.setTextColor(textColor);

        // A drawable from the style wins over the plain background color
        if (background != null)
        {
            ViewCompat.setBackground(headerView, background);
        }
        else
        {
            headerView.setBackgroundColor(lightColor);
        }
    }

    private void openChat(View view)
    {
        CoachChatActivity.start(getActivity(), Category.ALL_COACH_CATEGORIES);
    }

    /**
     * Removing the sticky event first stops it from being replayed when onResume registers again,
     * so each posted change causes one reload.
     */
    public void onEventMainThread(MindProgressEvent event)
    {
        EventBus.getDefault().removeStickyEvent(event);
        loadStats();
        refresh();
    }

    private void loadStats()
    {
        this.stats = EarningsManager.getInstance().getCoachSummary();
    }

    private void bindDetails()
    {
        TextView textView;

        textView = rootDetails.findViewById(ViewIds.title);
        textView.setText(getResources().getString(StringIds.coachDetailsTitle));

        textView = rootDetails.findViewById(ViewIds.subtitle);
        textView.setText(getResources().getString(StringIds.coachDetailsSubtitle));

        TrackingItemView trackingItemView = rootDetails.findViewById(ViewIds.trackingItem);
        final int progress = stats.getVertical();
        trackingItemView.setIconStringRes(StringIds.coachIcon);
        trackingItemView.getBodyTextView().setVisibility(View.GONE);

        // At 100 or more the item shows the completed text, takes the default style and drops its
        // click action. At 99, for example, it keeps the tracked style and a tap opens the chat
        // with all coach categories.
        if (progress >= 100)
        {
            trackingItemView.setHeaderText(getString(StringIds.coachCompleted));
            trackingItemView.applyDefaultStyle();
            trackingItemView.setOnClickListener(null);
        }
        else
        {
            trackingItemView.setHeaderText(getResources().getString(StringIds.coachOpenChat));
            trackingItemView.applyTrackedStyle();
            trackingItemView.setOnClickListener(this::openChat);
        }
    }

    private void refresh()
    {
        // The divider is hidden on every refresh, not only when the view is created.
        headerDivider.setVisibility(View.GONE);
        updateHeader();
        bindDetails();
    }

    private void updateHeader()
    {
        int progress = stats.getHorizontal();

        TextView titleView = rootHeader.findViewById(ViewIds.title);
        titleView.setText(getString(StringIds.coachHeaderTitle));

        TextView descriptionView = rootHeader.findViewById(ViewIds.description);
        // The same progress number is formatted into the coachHeaderProgress string and set on the
        // bar, so a value of 40 appears both in the text and as the bar's progress.
        descriptionView.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.coachHeaderProgress, progress));

        ProgressView progressView = rootHeader.findViewById(ViewIds.progress);
        progressView.setDrawableRes(DrawableIds.coachProgress);
        progressView.setProgress(progress);
    }
}
