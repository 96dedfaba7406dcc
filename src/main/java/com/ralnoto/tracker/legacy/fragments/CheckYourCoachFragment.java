/*
 * Shows the user's feelings chart, a coach prompt and a chat entry point, and loads the data for
 * them from the API. refresh() starts two requests, health scores for the child bar chart and the
 * latest feelings for the coach prompt, and tracks both in one CompositeDisposable. Their results
 * arrive on the main thread and fill or hide the views found in onCreateView. A refresh is started
 * when the view is created, on resume, from the menu, from a RefreshEvent and from error retries.
 * Each refresh cancels the previous pair of requests.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.model.beans.MeFeelingsResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.CheckYourCoachView;

import ui.binding.ChartEntry;
import app.chart3.ChartDataBuilder;
import schedulers.AppSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import observers.ResultObserver;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import schedulers.AndroidSchedulers;

public class CheckYourCoachFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the two in-flight requests started by refresh(). It is created in onCreate, so it
     * exists before onCreateView calls refresh().
     */
    private CompositeDisposable disposables;
    private View lastFeelingsContainer;

    private TextView lastUpdatedView;
    private CheckYourCoachView checkYourCoachView;
    private View chatEntryView;


    /**
     * Child chart fragment. Its getParams() drives the health-score query, and it receives either
     * chart entries or a no-data text.
     */
    private BarChartFragment feelingsFragment;

    /**
     * Fetches health scores using the chart's own parameters. It converts only the FEELINGS series
     * into chart points.
     */
    private Disposable loadHealthScores() {
        return ApiService.getInstance().getUserHealthScores(feelingsFragment.getParams())
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<UserHealthScoreResult>() {
                    @Override
                    public void onNext(final UserHealthScoreResult t) {
                        List<DatumHealthScores> resultData = t.getData();
                        if (SafeValues.isNotEmpty(resultData)) {
                            List<ChartEntry> values = ChartDataBuilder.toHealthScorePoints(resultData, DatumHealthScores.Type.FEELINGS);
                            feelingsFragment.setData(values);
                        } else {
                            // An empty or missing result shows a "no feelings" text in place of an
                            // empty chart.
                            feelingsFragment.showNoDataText(StringIds.no_feelings_data);
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // When offline, the chart shows the no-connection text. The error helper
                        // is still called and decides whether to show anything.
                        if (!DeviceUtils.isNetworkAvailable()) {
                            feelingsFragment.showNoDataText(StringIds.no_connection);
                        }

                        ApiErrors.showErrorUnlessOffline(e, getView(), _v -> retry(_v));
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void retry(final View view) {
                        // Retrying reruns both requests, not only this one.
                        refresh();
                    }
                });
    }


    /**
     * Fetches the user's feelings entries. The chat entry is revealed once the request ends,
     * whether it succeeded or failed.
     */
    private Disposable loadFeelings() {
        return ApiService.getInstance().getMeFeelings()
                .subscribeOn(AppSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::showChatEntry)
                .subscribeWith(new ResultObserver<MeFeelingsResult>() {
                    @Override
                    public void onNext(final MeFeelingsResult t) {

                        List<Feelings> resultData = t.getData();

                        // The coach view is shown in every result case. Only its message and the
                        // last-feelings row change.
                        checkYourCoachView.setVisibility(View.VISIBLE);
                        if (resultData == null || resultData.isEmpty()) {
                            lastFeelingsContainer.setVisibility(View.GONE);
                            checkYourCoachView.setMessage(StringIds.coach_no_feelings_message, false);
                            return;
                        }

                        try {
                            // Only the first entry's modification time is used. It is parsed as
                            // ISO and formatted with a localized pattern for the "last updated"
                            // label.
                            Calendar lastUpdatedCal = DateUtils2.parseCalendarIso(resultData.get(0).getModificationTime());
                            String lastUpdated = DateUtils2.formatDateWithPattern(getString(StringIds.last_updated_format), lastUpdatedCal.getTime());
                            lastUpdatedView.setText(lastUpdated);
                            lastFeelingsContainer.setVisibility(View.VISIBLE);
                            checkYourCoachView.setMessage(StringIds.coach_feelings_message, true);
                        } catch (ParseException e) {
                            AppLog.logException(e);
                            lastFeelingsContainer.setVisibility(View.GONE);
                            checkYourCoachView.setMessage(StringIds.coach_no_feelings_message, false);
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {

                        AppLog.logException(e);
                        ApiErrors.showErrorUnlessOffline(e, getView(), _v -> retry(_v));
                        // On failure only the last-feelings row is hidden. The coach view keeps
                        // its earlier visibility, which is GONE after a fresh onCreateView.
                        lastFeelingsContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void retry(final View view) {
                        refresh();
                    }
                });
    }

    /**
     * Declares throws Exception so it can serve as an RxJava Action for doAfterTerminate.
     */
    private void showChatEntry() throws Exception {

        this.chatEntryView.setVisibility(View.VISIBLE);
    }

    private void openCoachChat(final View view) {

        // Opens the coach chat across all categories. It passes this class as the referrer for
        // tracking.
        CoachChatActivity.startWithTracking(getActivity(), Category.ALL_COACH_CATEGORIES, TrackingState.ofRefer(getClass()));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_check_your_coach, container, false);

        setHasOptionsMenu(true);

        feelingsFragment = BarChartFragment.newInstance();
        // Puts a new chart fragment into the container each time the view is created, replacing
        // any earlier one.
        FragmentTransactions.commitSafely(getChildFragmentManager().beginTransaction().replace(ViewIds.chart_container, feelingsFragment, BarChartFragment.class.getSimpleName()));


        ((CheckYourCoachView) view.findViewById(ViewIds.check_your_coach)).setOnClickListener(this::openCoachChat);


        lastFeelingsContainer = view.findViewById(ViewIds.last_feelings_container);
        lastUpdatedView = view.findViewById(ViewIds.last_updated);
        checkYourCoachView = view.findViewById(ViewIds.check_your_coach);
        chatEntryView = view.findViewById(ViewIds.chat_entry);
        chatEntryView.setOnClickListener(this);

        // All three sections start hidden, and the load callbacks reveal them.
        ViewUtils.setVisibilityAll(View.GONE, lastFeelingsContainer, chatEntryView, checkYourCoachView);


        refresh();

        return view;
    }

    @Override
    public void onDestroy() {
        this.disposables.clear(); // also stops requests
        this.disposables.dispose();
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread for each posted RefreshEvent, but only while
     * registered, which is from onResume until onStop.
     */
    public void onEventMainThread(final RefreshEvent evt) {
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == ViewIds.action_refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Hides the shared secondary menu action on this screen.
        menu.findItem(ViewIds.action_secondary).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();

        // The guard keeps this subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        // Clearing disposes any requests still running. That way results from an older refresh
        // cannot overwrite the views after a newer one starts.
        this.disposables.clear();
        this.disposables.add(loadHealthScores());
        this.disposables.add(loadFeelings());
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == ViewIds.chat_entry) {
            // Only the chat entry view routes here. The other clickable view uses openCoachChat.
            ActivityWithArrowBack.start(getActivity(), 43975);
        }
    }

}
