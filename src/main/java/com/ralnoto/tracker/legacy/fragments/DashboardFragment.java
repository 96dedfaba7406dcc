/*
 * Shows a dashboard with a stress bar chart and the time of the user's last coach check-in. When
 * the view is created, it embeds a BarChartFragment. It then zips a one-item lifestyles request
 * with a health-score request built from the chart's own query params, and subscribes to that and
 * to a feelings request. Results arrive on the main thread and go to the chart or to the check-in
 * row. Both subscriptions sit in one CompositeDisposable that is cleared and disposed with the
 * view. reloadAll replaces them after a refresh menu tap, a RefreshEvent from EventBus, or an
 * error retry.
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

import app.chart3.ChartDataBuilder;
import ui.binding.ChartEntry;
import app.net.links.NetworkClients;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.HealthScorePair;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.model.beans.LifestylesResult;
import com.ralnoto.tracker.legacy.model.beans.MeFeelingsResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.CheckYourCoachView;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DashboardFragment extends Fragment {
  /**
   * Latest subscriptions, kept so reloadAll can remove each old one from disposables before adding
   * its replacement; CompositeDisposable.remove also disposes it, so an earlier request can no
   * longer write into the views after a reload.
   */
  private Disposable scoreSubscription;
  private Disposable feelingsSubscription;
  private BarChartFragment chartFragment;
  private TextView statusText;
  private View statusView;
  /**
   * Assigned in onCreateView, so loadScores and reloadAll must not run before the view has been
   * created.
   */
  private Observable<HealthScorePair> combinedSource;
  private CompositeDisposable disposables = new CompositeDisposable();

  private Disposable loadScores() {
    return combinedSource
        .subscribeOn(NetworkClients.ioScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(
            new DisposableObserver<HealthScorePair>() {

              // The view argument only fits the retry callback's shape and is ignored; a retry
              // reloads both requests, not just this one.
              private void retry(View view) {
                reloadAll();
              }

              @Override
              public void onNext(HealthScorePair healthScorePair) {
                List<DatumHealthScores> data =
                    healthScorePair.getHealthScore().getData();
                // Null or empty data shows the no_data text; otherwise the list is reduced to
                // STRESS points and handed to the chart, which draws at once if visible or keeps
                // the update for its onViewCreated.
                if (SafeValues.isNotEmpty(data)) {
                  List<ChartEntry> filtered =
                      ChartDataBuilder.toHealthScorePoints(
                          data, DatumHealthScores.Type.STRESS);
                  chartFragment.setData(filtered);
                } else
                  chartFragment.showErrorText(StringIds.no_data);
              }

              @Override
              public void onError(Throwable e) {
                // On failure the chart clears to the no_data text, and ApiErrors shows the error
                // with a retry action unless the device is offline.
                chartFragment.showErrorText(StringIds.no_data);
                ApiErrors.showErrorUnlessOffline(e, getView(), this::retry);
              }

              @Override
              public void onComplete() {}
            });
  }

  private Disposable loadFeelings() {
    return ApiService.getInstance()
        .getMyFeelings()
        .subscribeOn(NetworkClients.ioScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(
            new DisposableObserver<MeFeelingsResult>() {

              private void retry(View view) {
                reloadAll();
              }

              @Override
              public void onNext(MeFeelingsResult meFeelingsResult) {
                List<Feelings> list = meFeelingsResult.getData();
                // A missing or empty feelings list hides the check-in row entirely.
                if (null == list || list.isEmpty()) {
                  statusView.setVisibility(View.GONE);
                } else {
                  try {
                    // Only the first item's time is shown, so the newest check-in is taken to be
                    // first; its ISO timestamp is parsed and then reformatted with the
                    // last_check_in_format pattern.
                    Calendar date =
                        DateUtils2.parseCalendarIso(list.get(0).getTime());
                    String datestr =
                        DateUtils2.formatDateWithPattern(
                            getString(StringIds.last_check_in_format), date.getTime());

                    statusText.setText(datestr);
                    statusView.setVisibility(View.VISIBLE);
                  } catch (ParseException ex) {
                    AppLog.logException(ex);
                    statusView.setVisibility(View.GONE);
                  }
                }
              }

              @Override
              public void onError(Throwable e) {
                AppLog.logException(e);
                ApiErrors.showErrorUnlessOffline(e, getView(), this::retry);
                statusView.setVisibility(View.GONE);
              }

              @Override
              public void onComplete() {}
            });
  }

  private void openCoachChat(View source) {
    CoachChatActivity.startWithTracking(
        getActivity(), Category.ALL_COACH_CATEGORIES, TrackingState.ofRefer(getClass()));
  }

  /**
   * Zip combiner, called once per pair of emissions; it passes the health scores first to the
   * HealthScorePair constructor, the reverse of its own parameter order.
   */
  private static HealthScorePair combineResults(
      LifestylesResult lifestyles, UserHealthScoreResult healthScores) throws Exception {

      return new HealthScorePair(healthScores, lifestyles);
  }

  private void reloadAll() {
    // Reuses showErrorText to put the loading message on the chart while the new requests run.
    chartFragment.showErrorText(StringIds.loading);
    if (null != scoreSubscription) disposables.remove(scoreSubscription);
    disposables.add(scoreSubscription = loadScores());
    if (null != feelingsSubscription) disposables.remove(feelingsSubscription);
    disposables.add(feelingsSubscription = loadFeelings());
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.fragment_dashboard, container, false);
    setHasOptionsMenu(true);
    CheckYourCoachView checkCoach =
        view.findViewById(ViewIds.coach_section).findViewById(ViewIds.check_your_coach);
    checkCoach.setOnClickListener(this::openCoachChat);
    statusText = view.findViewById(ViewIds.coach_section).findViewById(ViewIds.last_check_in_text);
    statusView =
        view.findViewById(ViewIds.coach_section).findViewById(ViewIds.last_check_in_container);

    // Asks for a single lifestyles entry dated before tomorrow, which is the most recent one.
    Map<String, String> params = new HashMap<>();
    params.put("limit", "1");
    params.put("before", DateUtils2.getTomorrowIso());
    Observable<LifestylesResult> historySource =
        ApiService.getInstance().getLifestyles(params);

    chartFragment = BarChartFragment.newInstance();

    // zip emits only when both requests have emitted, pairing them in order. The health-score
    // request reuses the chart's params, which ask for 8 entries before tomorrow, matching the 8
    // bars the chart shows at a time.
    combinedSource =
        Observable.zip(
            historySource,
            ApiService.getInstance().getHealthScores(chartFragment.getParams()),
            DashboardFragment::combineResults);

      FragmentTransactions.commitSafely(
          getChildFragmentManager()
              .beginTransaction()
              .replace(
                  ViewIds.chart_container,
                  chartFragment,
                  BarChartFragment.class.getSimpleName()));
    // After onDestroyView disposes the container, any later add would dispose the new subscription
    // at once, so a recreated view needs a fresh container.
    if (disposables.isDisposed()) disposables = new CompositeDisposable();
    scoreSubscription = loadScores();
    feelingsSubscription = loadFeelings();
    disposables.add(feelingsSubscription);
    disposables.add(scoreSubscription);
    return view;
  }

  @Override
  public void onDestroyView() {
    // clear disposes the running requests, then dispose marks the container unusable, which is why
    // onCreateView replaces it on the next view.
    disposables.clear();
    disposables.dispose();
    super.onDestroyView();
  }

  /**
   * EventBus calls this on the main thread. Because registration is sticky, a RefreshEvent posted
   * earlier, such as the one from HealthScoreFragment's swipe refresh, is delivered again when
   * onResume registers.
   */
  public void onEventMainThread(RefreshEvent event) {
    reloadAll();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == ViewIds.action_refresh) {
      reloadAll();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The period picker does not apply to this screen, so its menu item is hidden here;
    // PeriodFragment shows it.
    menu.findItem(ViewIds.action_period).setVisible(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The isRegistered check avoids a second registration when the fragment resumes again without
    // having stopped.
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().registerSticky(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Unregistering on stop means events are handled only between resume and stop.
    EventBus.getDefault().unregister(this);
  }
}
