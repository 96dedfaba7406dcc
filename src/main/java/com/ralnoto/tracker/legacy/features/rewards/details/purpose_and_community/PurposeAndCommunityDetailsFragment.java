/*
 * Shows purpose-and-community reward progress as a header plus six reward rows, each bound from
 * one Earnings value of a PurposeSummary loaded from EarningsManager. onViewCreated runs loadData
 * then refresh. refresh fills the header from the summary's position and, when the summary is not
 * null, marks each earned row as complete or gives an unearned row a click action. Unearned rows
 * either open a track overview by key or show a centred popup built by showPopup and dimmed behind
 * by applyDim, with close and share buttons. onDestroyView dismisses any popup and unbinds the
 * views.
 */
package com.ralnoto.tracker.legacy.features.rewards.details.purpose_and_community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.activities.TrackOverviewActivity;
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import renrafen.PurposeSummary;

import browser.BrowserLauncher;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

import earnings2.EarningsManager;

public class PurposeAndCommunityDetailsFragment extends Fragment {

    @BindView(5230)
    View rootHeader;
    @BindView(4807)
    View changePlanetFutureRoot;
    @BindView(5382)
    View leadByExampleRoot;
    @BindView(5149)
    View firstCommunityEventRoot;
    @BindView(5918)
    View secondCommunityEventRoot;
    @BindView(6136)
    View thirdCommunityEventRoot;
    @BindView(5177)
    View forestersCareGrantRoot;

    /**
     * Null until loadData runs, and it stays null if EarningsManager returns none;
     * getHeaderProgress and bindEarnings both check for that.
     */
    private PurposeSummary summary;
    /**
     * The popup last shown, if any; showPopup replaces it each time, and the close and share
     * handlers and onDestroyView read it.
     */
    PopupWindow popup;

    /**
     * Kept from ButterKnife.bind so onDestroyView can null the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Dims the activity behind an already shown popup. After showAtLocation the content view's
     * root view is the top view of the popup's window, so its layout params are that window's
     * WindowManager.LayoutParams; this has to run after showing. Adding FLAG_DIM_BEHIND with
     * dimAmount 0.6 and passing the params back through updateViewLayout darkens what is behind by
     * 60 percent. Any failure, such as the cast failing when the view is not attached, is logged
     * and the popup stays undimmed.
     */
    private void applyDim(PopupWindow popup) {
        try {
            View container = popup.getContentView();
            View rootView = container.getRootView();
            Context context = container.getContext();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) rootView.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(rootView, p);
        } catch (Throwable e) {
            AppLog.logException(e);
        }
    }

    private int getHeaderProgress() {
        // A missing summary shows as 0 progress in the header. bindEarnings then leaves the rows
        // unbound.
        return summary == null ? 0 : summary.getPosition();
    }

    @SuppressWarnings({"unused", "Convert2Lambda"})
    private void dismissPopup(View v) {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @SuppressWarnings({"unused", "Convert2Lambda"})
    private void shareAndDismiss(Activity activity, @StringRes final int shareTextRes, View ignored) {
        BrowserLauncher.open(activity, getString(shareTextRes));
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Opens the track overview for the lead-by-example key; bound to the row for unearned daily
     * earnings.
     */
    private static void openLeadByExample(Context context, View ignored) {
        TrackOverviewActivity.startWithKey(context, "leadbyexample");
    }

    /**
     * Same for the planet-future key, bound to the row for unearned weekly earnings.
     */
    private static void openPlanetFuture(Context context, View ignored) {
        TrackOverviewActivity.startWithKey(context, "planetfuture");
    }

    @SuppressWarnings("unused")
    private void showFirstCommunityEventPopup(View ignored) {
        showPopup(StringIds.communityEventPopupTitle, StringIds.communityEventPopupMessage, StringIds.communityEventShareText);
    }

    @SuppressWarnings("unused")
    private void showSecondCommunityEventPopup(View ignored) {
        showPopup(StringIds.communityEventPopupTitle, StringIds.communityEventPopupMessage, StringIds.communityEventShareText);
    }

    @SuppressWarnings("unused")
    private void showThirdCommunityEventPopup(View ignored) {
        showPopup(StringIds.communityEventPopupTitle, StringIds.communityEventPopupMessage, StringIds.thirdCommunityEventShareText);
    }

    @SuppressWarnings("unused")
    private void showForestersCareGrantPopup(View ignored) {
        showPopup(StringIds.forestersCareGrantPopupTitle, StringIds.forestersCareGrantPopupMessage, StringIds.forestersCareGrantShareText);
    }

    /**
     * Replaces summary with EarningsManager's current purpose summary; the binding code tolerates
     * it being null.
     */
    private void loadData() {
        summary = EarningsManager.getInstance().getPurposeSummary();
    }

    @SuppressWarnings("unused")
    @NonNull
    public static PurposeAndCommunityDetailsFragment newInstance() {
        Bundle args = new Bundle();
        PurposeAndCommunityDetailsFragment fragment = new PurposeAndCommunityDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("Convert2Lambda")
    private void showPopup(@StringRes int titleStringRes, @StringRes int bodyStringRes, @StringRes final int shareTextRes) {
        final Activity activity = getActivity();

        final @SuppressLint("InflateParams") ViewGroup popupView = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutIds.popupCommunityEvent, null, false);

        TextView title = popupView.findViewById(ViewIds.popupTitle);
        title.setText(titleStringRes);

        TextView message = popupView.findViewById(ViewIds.popupMessage);
        message.setText(bodyStringRes);

        View closeView = popupView.findViewById(ViewIds.popupClose);
        closeView.setOnClickListener(view -> dismissPopup(view));

        View shareView = popupView.findViewById(ViewIds.popupShare);
        shareView.setOnClickListener(view -> shareAndDismiss(activity, shareTextRes, view));

        final Point realSize = ViewUtils.getRealScreenSize(activity);
        final int width = realSize.x
                - ViewUtils.dpToPx(activity, 70);

        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        popup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setElevation(popupView.getElevation());
        popup.setAnimationStyle(ThemeIds.popupAnimation);
        // Shown centred over this fragment's view, which therefore has to exist when a row is
        // tapped.
        popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);

        // applyDim needs the popup window to exist, so it follows showAtLocation.
        applyDim(popup);
    }

    private void bindEarnings() {
        // colorAccent is read before the null check; the earned rows below use it for their
        // titles.
        final Context context = getContext();
        final int colorAccent = ContextCompat.getColor(context, ColorIds.accent);

        // With no summary the rows keep their layout defaults and get no click action.
        if (summary == null) {
            return;
        }

        // Each of the six blocks follows one rule. An Earnings value with a non-null earned field
        // marks its row complete by hiding the action view, colouring the title accent and showing
        // the completed icon; otherwise the whole row becomes clickable. Daily maps to lead by
        // example and weekly to planet future. Monthly, yearly and total map to the three
        // community events, and last maps to the care grant.
        Earnings planetEarnings = summary.getDailyEarnings();
        if (planetEarnings != null && planetEarnings.getEarned() != null) {
            leadByExampleRoot.findViewById(ViewIds.leadByExampleAction).setVisibility(View.GONE);

            TextView title = leadByExampleRoot.findViewById(ViewIds.leadByExampleTitle);
            title.setTextColor(ContextCompat.getColor(context, ColorIds.accent));

            ImageView completeIcon = leadByExampleRoot.findViewById(ViewIds.leadByExampleIcon);
            completeIcon.setImageResource(DrawableIds.completedIcon);
        } else {
            // The lambda captures context, so the track overview opens from the context held when
            // binding ran.
            leadByExampleRoot.setOnClickListener(view -> openLeadByExample(context, view));
        }

        Earnings planetFutureEarnings = summary.getWeeklyEarnings();
        if (planetFutureEarnings != null && planetFutureEarnings.getEarned() != null) {
            changePlanetFutureRoot.findViewById(ViewIds.changePlanetFutureAction).setVisibility(View.GONE);

            TextView title = changePlanetFutureRoot.findViewById(ViewIds.changePlanetFutureTitle);
            title.setTextColor(colorAccent);

            ImageView completeIcon = changePlanetFutureRoot.findViewById(ViewIds.changePlanetFutureIcon);
            completeIcon.setImageResource(DrawableIds.completedIcon);
        } else {
            changePlanetFutureRoot.setOnClickListener(view -> openPlanetFuture(context, view));
        }

        Earnings firstCommunityEventEarnings = summary.getMonthlyEarnings();
        if (firstCommunityEventEarnings != null && firstCommunityEventEarnings.getEarned() != null) {
            firstCommunityEventRoot.findViewById(ViewIds.firstCommunityEventAction).setVisibility(View.GONE);

            TextView title = firstCommunityEventRoot.findViewById(ViewIds.firstCommunityEventTitle);
            title.setTextColor(colorAccent);

            ImageView completeIcon = firstCommunityEventRoot.findViewById(ViewIds.firstCommunityEventIcon);
            completeIcon.setImageResource(DrawableIds.completedIcon);
        } else {
            // Unearned community rows open an explanatory popup with a share action instead of a
            // new screen.
            firstCommunityEventRoot.setOnClickListener(this::showFirstCommunityEventPopup);
        }

        Earnings secondCommunityEventEarnings = summary.getYearlyEarnings();
        if (secondCommunityEventEarnings != null && secondCommunityEventEarnings.getEarned() != null) {
            secondCommunityEventRoot.findViewById(ViewIds.secondCommunityEventAction).setVisibility(View.GONE);

            TextView title = secondCommunityEventRoot.findViewById(ViewIds.secondCommunityEventTitle);
            title.setTextColor(colorAccent);

            ImageView completeIcon = secondCommunityEventRoot.findViewById(ViewIds.secondCommunityEventIcon);
            completeIcon.setImageResource(DrawableIds.completedIcon);
        } else {
            secondCommunityEventRoot.setOnClickListener(this::showSecondCommunityEventPopup);
        }

        Earnings thirdCommunityEventEarnings = summary.getTotalEarnings();
        if (thirdCommunityEventEarnings != null && thirdCommunityEventEarnings.getEarned() != null) {
            thirdCommunityEventRoot.findViewById(ViewIds.thirdCommunityEventAction).setVisibility(View.GONE);

            TextView title = thirdCommunityEventRoot.findViewById(ViewIds.thirdCommunityEventTitle);
            title.setTextColor(colorAccent);

            ImageView completeIcon = thirdCommunityEventRoot.findViewById(ViewIds.thirdCommunityEventIcon);
            completeIcon.setImageResource(DrawableIds.completedIcon);
        } else {
            thirdCommunityEventRoot.setOnClickListener(this::showThirdCommunityEventPopup);
        }

        Earnings forestersCareEarnings = summary.getLastEarnings();
        if (forestersCareEarnings != null && forestersCareEarnings.getEarned() != null) {
            forestersCareGrantRoot.findViewById(ViewIds.forestersCareGrantAction).setVisibility(View.GONE);

            TextView title = forestersCareGrantRoot.findViewById(ViewIds.forestersCareGrantTitle);
            title.setTextColor(colorAccent);

            ImageView completeIcon = forestersCareGrantRoot.findViewById(ViewIds.forestersCareGrantIcon);
            completeIcon.setImageResource(DrawableIds.completedIcon);
        } else {
            forestersCareGrantRoot.setOnClickListener(this::showForestersCareGrantPopup);
        }
    }

    private void refresh() {
        updateHeader();
        bindEarnings();
    }

    private void updateHeader() {
        final int progress = getHeaderProgress();

        TextView footerTextView = rootHeader.findViewById(ViewIds.title);
        // setText with a resource id resolves the string itself, so no getString call is needed
        // here.
        footerTextView.setText(StringIds.rewardsHeaderTitle);

        TextView progressLabel = rootHeader.findViewById(ViewIds.progressLabel);
        // The label and the progress bar both show the same progress value.
        progressLabel.setText(SafeValues.getStringOrEmpty(getContext(), StringIds.rewardsProgressFormat, progress));

        ProgressView progressView = rootHeader.findViewById(ViewIds.progressView);
        progressView.setDrawableRes(DrawableIds.purposeProgress);
        progressView.setProgress(progress);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragmentPurposeAndCommunityDetails, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadData();
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops a popup from staying on screen after the view it was shown over is
        // gone.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        // unbind nulls every bound view field and throws if called twice, so the reference is
        // cleared after use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
