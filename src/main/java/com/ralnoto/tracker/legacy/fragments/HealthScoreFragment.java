/*
 * Lists the user's health-score changes for a daily, weekly or monthly period in an expandable
 * list under a user header. A period choice from the options popup, refresh, a
 * RefreshHealthscoreEvent or the fragment becoming visible all go through loadPeriod. It resets
 * the list and progress views, disposes the previous request and subscribes to the repository
 * timeline for the period. loadScores keeps only items with a non-zero delta score, then on
 * completion either fills the adapter or shows a period-specific empty message. Because loadPeriod
 * touches the views, loads wait for onViewCreated or for a visible hint that comes after it.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.HealthScoresAdapter;
import app.analytics.events.ScreenEventType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.HealthScoreRepository;
import app.listeners.Refreshable;
import app.net.links.NetworkClients;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.Period2;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshHealthscoreEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FragmentHeaderView;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class HealthScoreFragment extends HostFragment implements Refreshable {

  private PopupWindow sortPopup;
  private View rootView;
  private HealthScoresAdapter adapter;
  private ProgressBar progressBar;
  private TextView emptyText;
  private SwipeRefreshLayout refreshLayout;

  /**
   * Period currently shown; loadPeriod hands this field, not its argument, to the adapter, so
   * callers assign it before calling.
   */
  private Period2 period = Period2.DAILY;
  private UserHeaderFragment healthTracker;
  /**
   * Computed once when the popup is built and reused by every later showing.
   */
  private int popupYOffset = 0;

  private Disposable subscription;

  public HealthScoreFragment() {
    // Created along with the fragment so getHeaderFragment can return it before any view exists.
    healthTracker = UserHeaderFragment.newConditionalEdit(false);
  }

  /**
   * Posted sticky so subscribers that register later, such as DashboardFragment in its onResume,
   * still receive it.
   */
  private static void notifyRefresh() {
    EventBus.getDefault().postSticky(new RefreshEvent());
  }

  private void onPeriodViewClicked(View[] subviews, View source) {
    // Only the tapped option stays selected; the other two are cleared.
    for (View v : subviews) v.setSelected(v.equals(source));

    int id = source.getId();
    if (id == ViewIds.period_daily) {
      loadPeriod(period = Period2.DAILY);
    } else if (id == ViewIds.period_weekly) {
      loadPeriod(period = Period2.WEEKLY);
    } else if (id == ViewIds.period_monthly) {
      loadPeriod(period = Period2.MONTHLY);
    }
    sortPopup.dismiss();
  }

  private void showSortPopup() {
    // Built lazily on first use and then kept, so its views and the selected option persist
    // between showings.
    if (null == sortPopup) {
      sortPopup = new PopupWindow(getContext());

      View popupView = getLayoutInflater().inflate(LayoutIds.popup_period, null);
      sortPopup.setContentView(popupView);
      sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      sortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      sortPopup.setOutsideTouchable(true);
      sortPopup.setBackgroundDrawable(
          new ColorDrawable(getResources().getColor(android.R.color.white)));
      sortPopup.setAnimationStyle(ThemeIds.popup_animation);
      sortPopup.setElevation(ViewUtils.dpToPx(getContext(), 8));
      View[] subviews = {
        sortPopup.getContentView().findViewById(ViewIds.period_daily),
        sortPopup.getContentView().findViewById(ViewIds.period_weekly),
        sortPopup.getContentView().findViewById(ViewIds.period_monthly)
      };
      View.OnClickListener listener = source -> onPeriodViewClicked(subviews, source);
      for (int i = 0; i < subviews.length; ++i) subviews[i].setOnClickListener(listener);
      // Daily starts selected, matching the field's initial DAILY value.
      subviews[0].setSelected(true);

      popupYOffset = ViewUtils.dpToPx(getContext(), 4);

      // Offset the popup below the status bar.
      int statusBarHeight =
          getResources().getIdentifier("status_bar_height", "dimen", "android");
      // getIdentifier returns 0 when the platform has no such dimen, leaving only the 4 dp gap.
      // For example, if 4 dp is 8 px and the status bar is 48 px, the popup sits 56 px below the
      // top.
      if (statusBarHeight != 0)
        popupYOffset += this.getResources().getDimensionPixelSize(statusBarHeight);
    }

    sortPopup.showAtLocation(rootView, Gravity.TOP | Gravity.END, 0, popupYOffset);
  }

  private Disposable loadScores(Observable<DatumHealthScores> source) {
    // Holds the kept items for this one subscription; each call starts a fresh list, so results
    // from a disposed load never mix in.
    List<DatumHealthScores> files = new ArrayList<>();
    return source
        .subscribeOn(NetworkClients.ioScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(
            new DisposableObserver<DatumHealthScores>() {

              private void retry(View view) {
                refresh();
              }

              @Override
              public void onNext(DatumHealthScores value) {
                // Swipe refresh stays disabled from onViewCreated until the first item or an error
                // arrives.
                refreshLayout.setEnabled(true);

                // Items with no delta or a zero delta score are skipped, so only actual changes
                // are listed.
                if (value.getDelta() != null && value.getDelta().getScore() != 0)
                  files.add(value);
              }

              @Override
              public void onError(Throwable e) {
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // The retry action runs refresh, which expires the cached timeline before loading
                // the same period again.
                ApiErrors.showErrorUnlessOffline(e, rootView, this::retry);
              }

              @Override
              public void onComplete() {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // The empty message shows only when nothing was kept and the adapter has no scores
                // either; daily and weekly share one string, and monthly has its own.
                if (files.size() == 0 && adapter.isEmpty()) {
                  emptyText.setVisibility(View.VISIBLE);
                  switch (period) {
                    case DAILY:
                      emptyText.setText(StringIds.no_score_changes);
                      break;

                    case WEEKLY:
                      emptyText.setText(StringIds.no_score_changes);
                      break;

                    case MONTHLY:
                      emptyText.setText(StringIds.no_monthly_score_changes);
                      break;
                  }
                } else {
                  adapter.setScores(files);
                  adapter.notifyDataSetChanged();
                }
              }
            });
  }

  private void loadPeriod(Period2 period) {
    progressBar.setVisibility(View.VISIBLE);
    emptyText.setVisibility(View.GONE);
    adapter.setPeriod(this.period);
    adapter.clearScores();
    adapter.notifyDataSetChanged();
    // Disposing the earlier request first stops a slower load for a previous period from
    // completing into the list.
    if (null != subscription) subscription.dispose();
    subscription = loadScores(HealthScoreRepository.getInstance().getTimelineForPeriod(period));
  }

  @Nullable
  @Override
  public UserHeaderFragment getHeaderFragment() {
    return healthTracker;
  }

  @Override
  public void refresh() {
    // The expiry comes before loadPeriod so the repository call made there already sees the
    // timeline entry as expired.
    QueryCache.instance.expire(FetchRequest.GET_TIMELINE);
    loadPeriod(period);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(LayoutIds.fragment_health_score, container, false);

    setHasOptionsMenu(true);

    rootView = layout;

    FragmentHeaderView header = new FragmentHeaderView(getActivity());
    header.setUserHeader(healthTracker, getChildFragmentManager());

    ExpandableListView recyclerView = layout.findViewById(ViewIds.health_score_list);
    progressBar = layout.findViewById(ViewIds.progress_bar);
    emptyText = layout.findViewById(ViewIds.empty_text);
    adapter = new HealthScoresAdapter(getActivity(), new ArrayList<>());
    // Header and footer are added before setAdapter is called.
    recyclerView.addHeaderView(header);
    recyclerView.addFooterView(
        LayoutInflater.from(getActivity()).inflate(LayoutIds.list_footer, null, false));
    recyclerView.setAdapter(adapter);

    return layout;
  }

  @Override
  public List<Fragment> getChildFragments() {
    return null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops a running load so its callbacks no longer reach the views of the destroyed layout.
    if (null != subscription) subscription.dispose();
  }

  public void onEventMainThread(RefreshHealthscoreEvent event) {
    // Ignored while this fragment is not the visible page, so hidden instances do not fetch.
    if (getUserVisibleHint()) refresh();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The popup is shown, but the result of super is still returned.
    if (item.getItemId() == ViewIds.action_period) {
      showSortPopup();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Hides actions that do not apply to this list and shows the period group that opens the
    // popup.
    menu.findItem(ViewIds.action_calendar).setVisible(false);
    menu.findItem(ViewIds.action_search).setVisible(false);
    menu.findItem(ViewIds.action_share).setVisible(false);
    menu.findItem(ViewIds.action_period_group).setVisible(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().registerSticky(this);
    // Collapses the header's sections container each time the fragment resumes.
    if (null != healthTracker) {
      healthTracker.setSectionsContainerVisibility(View.GONE);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Pulling to refresh posts a sticky RefreshEvent instead of calling refresh directly. The
    // layout stays disabled until loadScores receives a first item or an error.
    refreshLayout = SwipeRefreshUtils.setupSwipeRefresh(view, () -> notifyRefresh());
    if (null != refreshLayout) refreshLayout.setEnabled(false);
    super.onViewCreated(view, savedInstanceState);
    // Loads only if this page is already visible; otherwise setUserVisibleHint performs the load
    // later.
    if (getUserVisibleHint()) loadPeriod(period);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // Loads on every visibility change to true once the views exist, because loadPeriod
      // touches them; otherwise onViewCreated performs the load.
      if (null != getView()) loadPeriod(period);
      // A screen-open analytics event is tracked every time the fragment becomes visible, whether
      // or not its view exists yet.
      MainApplication.getInstance()
          .getAnalyticsTracker()
          .trackEvent(
              ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT,
              TrackingState.of(getClass(), getClass()));
    }
  }
}
