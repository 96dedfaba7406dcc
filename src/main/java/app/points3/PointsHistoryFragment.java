/*
 * Shows the user's points for a time span as a paged list with a total row on top and a header for
 * each day, walking the balance backwards from the current total. A load first fetches the balance
 * in loadTotalPoints; its completion calls onTotalsLoaded, which resets the list and paginator and
 * requests the first page through onLoadMore and loadPoints. Later pages come from the scroll
 * paginator, which follows the server's next link. The fields calendar and runningBalance carry
 * over from one page to the next, so pages must be added in order. All requests live in one
 * composite that is cleared with the view and disposed with the fragment, and EventBus events
 * trigger reloads or tag updates.
 */
package app.points3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.events.ScreenEventType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.listeners.Refreshable;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.tags.AnalysisResult;
import app.tags.TagHelper;

import com.ralnoto.tracker.legacy.activities.SelectCustomPeriodActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.holders.MoveItem;
import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsDatum;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsResult;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.db.DbTag;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.TagUploadedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.model.rewards.DetailedPointsResult;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;

import observers.ResultObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import points.DateHeader;
import points.PointsAdapter;
import points.PointsTotal;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PointsHistoryFragment extends AdapterListFragment implements Refreshable, InfiniteScrollHelper.OnLoadMoreListener {

    /**
     * Holds every request this fragment starts; a replaced request is taken out with remove, which
     * in RxJava 2 also disposes it.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected InfiniteScrollHelper paginator;

    protected PointsAdapter adapter;

    /**
     * Day of the most recent date header; a point on a different day adds a new header.
     */
    protected Calendar calendar;
    /**
     * Starts at the fetched total and drops each listed point's effect in turn; date headers show
     * its value at the moment they are added.
     */
    protected double runningBalance;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Span sent as from and before; replaced by a sticky CustomTimePeriod in onStart or changed in
     * place by setLookback.
     */
    private CustomTimePeriod period;

    /**
     * Kept so that a new totals or page request can remove, and so dispose, the one still running.
     */
    private Disposable totalsSubscription;
    private Disposable pointsSubscription;
    /**
     * Balance read from the totals response; stays 0 when the response carries no data.
     */
    private double totalPoints;

    public PointsHistoryFragment() {
        // default period: the last six days up to the end of today
        final Calendar c = Calendar.getInstance();
        final Date endOfDay = DateUtils2.toEndOfDay(c);
        // 518400000 ms is 6 × 86,400,000, so c moves back six 24-hour spans before its day start
        // becomes the lower bound.
        c.setTimeInMillis(c.getTimeInMillis() - 518400000L);
        final Date from = DateUtils2.truncateToDay(c);
        period = new CustomTimePeriod(from.getTime(), endOfDay.getTime());
    }

    public static PointsHistoryFragment newInstance() {
        final Bundle args = new Bundle();

        PointsHistoryFragment fragment = new PointsHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Disposable loadTotalPoints() {
        // Reset first so that an empty response rebuilds the list from 0 rather than from an
        // earlier balance.
        totalPoints = 0d;
        Disposable d = ApiService.getInstance().getTotalPoints(false)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<TotalPointsResult>() {
                    @Override
                    public void onNext(TotalPointsResult result) {
                        final List<TotalPointsDatum> data = result.getData();
                        if (data != null && !data.isEmpty()) {
                            // Only the first datum is read, and a missing balance falls back to 0
                            // through doubleOrDefault.
                            final TotalPointsDatum datum = data.get(0);
                            totalPoints = SafeValues.doubleOrDefault(datum.getBalance(), 0d);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The rebuild starts on completion rather than in onNext, so it also runs
                        // when the stream emits nothing.
                        onTotalsLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner stops and, while a view exists, an error is shown
                        // whose retry issues a fresh totals request.
                        stopRefreshing();
                        final View v = PointsHistoryFragment.this.getView();
                        if (v != null) {
                            ApiErrors.showErrorUnlessOffline(e, v, this::retry);
                        }
                    }

                    private void retry(View view) {
                        // The failed request has already ended, so the new one is added without
                        // removing the old one.
                        totalsSubscription = loadTotalPoints();
                        PointsHistoryFragment.this.disposables.add(totalsSubscription);
                    }
                });
        return d;
    }

    private void requestInitialData() {
        final QueryCache queryCache = QueryCache.instance;
        // Expires the tags, total points and full points queries; refresh instead invalidates full
        // points.
        queryCache.expire(FetchRequest.GET_TAGS, FetchRequest.GET_TOTAL_POINT_EARNED, FetchRequest.GET_FULL_POINTS);

        this.reloadPoints();
    }

    protected Map<String, String> buildQueryParams(int limit) {
        final Map<String, String> queryParams = new HashMap<>();
        // Both bounds are sent as ISO UTC strings; for example a limit of 20 adds limit=20 next to
        // them.
        queryParams.put("from", DateUtils2.formatIsoUtc(period.getFromDate()));
        queryParams.put("before", DateUtils2.formatIsoUtc(period.getBeforeDate()));
        queryParams.put("limit", String.valueOf(limit));
        return queryParams;
    }

    private void onTotalsLoaded() {
        // The rebuilt list starts from the freshly fetched total, so every date header balance is
        // derived from it.
        runningBalance = totalPoints;
        calendar = Calendar.getInstance();
        calendar.roll(Calendar.DAY_OF_YEAR, 1); // one day ahead so the first point always gets a date header
        // A null query makes the next request the first page instead of a follow-up link.
        paginator.setQuery(null);
        adapter.clearItems();
        if (refreshLayout.isRefreshing()) {
            // keep the list from laying out while its items are being replaced
            SafeValues.applyToView(getRecyclerView(), PointsHistoryFragment::freezeLayout);
        }
        // The paginator's page size is passed as the limit; later pages come from the paginator
        // calling onLoadMore.
        onLoadMore(paginator.getQuery(), paginator.getPageSize());
    }

    private static void freezeLayout(RecyclerView view) throws Exception {
        view.setLayoutFrozen(true);
    }

    private static void unfreezeLayout(RecyclerView view) throws Exception {
        view.setLayoutFrozen(false);
    }

    private void reloadPoints() {
        // Removing the previous totals request disposes it, so an older response cannot rebuild
        // the list after a newer refresh.
        if (totalsSubscription != null) {
            this.disposables.remove(totalsSubscription);
        }
        totalsSubscription = loadTotalPoints();
        this.disposables.add(totalsSubscription);
    }

    /**
     * Puts the analysis result on the matching move row; if no row matches, nothing changes.
     */
    private void applyUploadedTag(final AnalysisResult result) {
        final MoveItem item = findHolderFor(result);
        if (item != null) {
            item.setMarker(result);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new PointsAdapter(getActivity());
        adapter.setHasStableIds(true);
        return adapter;
    }

    protected Disposable loadPoints(String query, int limit) {
        // Pages with no data are filtered out before onNext, so they add no rows and leave the
        // paginator's next link as it was; only onComplete runs for them.
        final Disposable d = ApiService.getInstance().getDetailedPoints(getActivity(), query, buildQueryParams(limit), true)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(PointsHistoryFragment::hasData)
                .subscribeWith(new ResultObserver<DetailedPointsResult>() {
                    @Override
                    public void onNext(DetailedPointsResult pointsResult) {
                        final List<PointsHolder> holders = pointsResult.getData();
                        final Collection<Object> dateHeadersAndHolders = new ArrayList<>();

                        // The total row is added only while the adapter holds at most one item, as
                        // it does after onTotalsLoaded cleared it.
                        if (adapter.getItemCount() <= 1) {
                            // total on top
                            dateHeadersAndHolders.add(new PointsTotal(runningBalance));
                        }
                        if (SafeValues.isNotEmpty(holders)) {
                            for (PointsHolder holder : holders) {
                                // Holders without a point are skipped entirely.
                                if (holder.hasPoint()) {
                                    final Date point = DateUtils2.parseDateOrNull(holder.getPoint().getTime());
                                    // The header gets the balance before this point is undone.
                                    // Example: total 100, then points earned 10 and spent 5 on the
                                    // same day give one header showing 100, and runningBalance
                                    // becomes 90 and then 95.
                                    if (!DateUtils2.isSameDayAs(calendar, point)) {
                                        dateHeadersAndHolders.add(new DateHeader(point, runningBalance));
                                        calendar.setTime(point);
                                    }

                                    dateHeadersAndHolders.add(holder);
                                    // reverse-calculate the history
                                    if (holder.getPoint().getEarned() != null) {
                                        // If both earned and spent are set, only earned is undone.
                                        runningBalance -= holder.getPoint().getEarned();
                                    } else if (holder.getPoint().getSpent() != null) {
                                        runningBalance += holder.getPoint().getSpent();
                                    }
                                }
                            }
                        }

                        adapter.addItems(dateHeadersAndHolders);

                        if (pointsResult.getAssets() != null) {
                            adapter.setAssets(pointsResult.getAssets().getData());
                        }

                        // create next paging params
                        paginator.setQuery(LinkParser.findPath(pointsResult.getLinks(), "next", false));

                        // enable pull to refresh
                        if (SafeValues.isNotEmpty(holders)) {
                            // Pull to refresh, switched off in onViewCreated, turns on once a page
                            // with holders arrives.
                            refreshLayout.setEnabled(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                        paginator.resetLoading();

                        // When no rows were added, for example because every page was filtered
                        // out, a lone total row still shows the balance.
                        if (adapter.getItemCount() == 0) {
                            adapter.addItem(new PointsTotal(runningBalance));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reuse the completion path so the spinner stops and the paginator
                        // can request again, then the error is logged.
                        onComplete();
                        paginator.resetLoading();
                        AppLog.logException(e);
                    }
                });
        return d;
    }


    private static boolean hasData(final DetailedPointsResult result) throws Exception {
        return SafeValues.isNotEmpty(result.getData());
    }

    @Nullable
    protected MoveItem findHolderFor(AnalysisResult result) {
        // Linear scan over all rows; the first MOVE holder whose move has both the result's id and
        // its kind is returned.
        for (Object o : adapter.getItems()) {
            if (o instanceof PointsHolder) {
                PointsHolder holder = (PointsHolder) o;
                if (ObjectKind.MOVE.equals(holder.getKind())) {
                    if (holder.getObject() instanceof MoveItem) {
                        MoveItem item = (MoveItem) holder.getObject();
                        final UserMove move = item.getMove();
                        if (move != null) {
                            if (SafeValues.stringOrEmpty(result.id).equals(move.getId())) {
                                if (SafeValues.stringOrEmpty(result.kind).equals(move.getKind())) {
                                    return item;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    protected void stopRefreshing() {
        // Undoes the freeze set in onTotalsLoaded; runs when the totals request fails and at the
        // end of every page request.
        SafeValues.applyToView(getRecyclerView(), PointsHistoryFragment::unfreezeLayout);
        adapter.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void refresh() {
        final QueryCache queryCache = QueryCache.instance;
        // Unlike requestInitialData, full points is invalidated rather than expired.
        queryCache.expire(FetchRequest.GET_TAGS, FetchRequest.GET_TOTAL_POINT_EARNED);
        queryCache.invalidate(FetchRequest.GET_FULL_POINTS);
        this.reloadPoints();
    }

    public void setLookback(long lookbackMsec) {
        final Calendar c = Calendar.getInstance();
        final Date endOfDay = DateUtils2.toEndOfDay(c);
        // Changes the shared period in place; the list shows the new span only after refresh, as
        // the menu handlers do.
        c.setTimeInMillis(c.getTimeInMillis() - lookbackMsec);
        final Date from = DateUtils2.truncateToDay(c);
        // update time span
        period.setFrom(from.getTime());
        period.setBefore(endOfDay.getTime());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the balance history menu, in which the work filter is then
        // hidden.
        menu.clear();
        inflater.inflate(MenuIds.MENU_BALANCE_HISTORY, menu);

        final MenuItem filterWork = menu.findItem(ViewIds.FILTER_WORK);
        if (filterWork != null) {
            filterWork.setVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called for this fragment.
        this.setHasOptionsMenu(true);
        return inflater.inflate(LayoutIds.LAYOUT_FRAGMENT_POINTS_HISTORY, container, false);
    }


    @Override
    public void onDestroyView() {
        // clear() drops this view's subscriptions but keeps the composite usable for a recreated
        // view of this fragment instance.
        disposables.clear();
        // Events stop with the view; onViewCreated registers again when a new view is created.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After dispose, the composite disposes anything later added to it, so no request outlives
        // the fragment.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Length of the last given number of calendar months in ms. Example: on 15 March of a non-leap
     * year with no clock change, one month back is 15 February, giving 28 × 86,400,000 =
     * 2,419,200,000 ms.
     */
    private static long monthsInMillis(int months) {
        final Calendar c = Calendar.getInstance();
        final long now = c.getTimeInMillis();
        c.add(Calendar.MONTH, -months);
        return now - c.getTimeInMillis();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread; any RefreshEvent reloads the
     * list.
     */
    public void onEventMainThread(final RefreshEvent event) {
        this.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.REFRESH) {
            this.refresh();
            return true;
        } else if (id == ViewIds.FILTER_PERIOD_MONTH) {
            // Looks back one calendar month.
            this.setLookback(monthsInMillis(1));
            this.refresh();
            return true;
        } else if (id == ViewIds.FILTER_PERIOD_6_MONTH) {
            // Looks back six calendar months.
            this.setLookback(monthsInMillis(6));
            this.refresh();
            return true;
        } else if (id == ViewIds.FILTER_PERIOD_CUSTOM) {
            // The chosen period comes back as a sticky CustomTimePeriod, which onStart reads when
            // this fragment starts again.
            SelectCustomPeriodActivity.start(getActivity(), this.period);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A period chosen in the custom period screen arrives as a sticky event; only that event
        // is removed once it is read.
        final CustomTimePeriod eventPeriod = EventBus.getDefault().getStickyEvent(CustomTimePeriod.class);
        if (eventPeriod != null) {
            EventBus.getDefault().removeStickyEvent(eventPeriod);
            // The event object itself becomes the period, so later setLookback calls change it.
            period = eventPeriod;
        }
        // Runs on every start, so the list reloads whenever the fragment becomes visible again.
        requestInitialData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        paginator = InfiniteScrollHelper.attach(getRecyclerView(), this);

        this.refreshLayout = SwipeRefreshUtils.setupSwipeRefresh(view, this::refresh);
        if (this.refreshLayout != null) {
            // Stays off until loadPoints receives a page with holders.
            this.refreshLayout.setEnabled(false);
        }

        final EventBus eventBus = EventBus.getDefault();
        // Guarded because onViewCreated can run again for the same instance, and EventBus 2 throws
        // when an object is registered twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        MainApplication.getInstance().getAnalyticsTracker().track(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));
    }

    @Override
    public void onLoadMore(String query, int nextPage) {
        // The int argument is sent as the request's limit, and removing the previous page request
        // disposes it, so only the latest one can add rows.
        if (pointsSubscription != null) {
            disposables.remove(pointsSubscription);
        }
        if (!refreshLayout.isRefreshing()) {
            // The inline loading row appears only when the pull-to-refresh spinner is not already
            // showing progress.
            adapter.showLoading();
        }
        pointsSubscription = loadPoints(query, nextPage);
        this.disposables.add(pointsSubscription);
    }

    public void onEventMainThread(final UpdateWorkoutsEvent event) {
        final QueryCache queryCache = QueryCache.instance;
        // Invalidates total points before refresh expires tags and total points and invalidates
        // full points.
        queryCache.invalidate(FetchRequest.GET_TOTAL_POINT_EARNED);
        this.refresh();
        // the event has been handled, drop it
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void onEventMainThread(final TagUploadedEvent event) {
        final DbTag dbTag = event.getDbTag();
        final Throwable error = event.getError();
        if (error == null) {
            // Only a successful upload reloads the reaction for the tagged entity; each result is
            // matched to a move row, and the adapter is notified once the stream completes or
            // fails.
            QueryCache.instance.expire(FetchRequest.GET_TAGS);
            final PointsHistoryFragment fragment = this;
            disposables.add(TagHelper.observeReaction(getContext(), dbTag.getEntityId(), dbTag.getEntityKind())
                    .compose(RxSchedulers.applySchedulers())
                    .doFinally(fragment::notifyAdapterChanged)
                    .subscribe(
                            fragment::applyUploadedTag,
                            AppLog::logException
                    ));
        } else {
            // A failed upload only shows the error, with no retry callback.
            ApiErrors.showErrorUnlessOffline(error, recyclerView, null);
        }
        // the event has been handled, drop it
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A separate method so it can be passed to doFinally.
     */
    private void notifyAdapterChanged() throws Exception {
        adapter.notifyDataSetChanged();
    }

}
