/*
 * Shows a paged points history with per-day headers and a total row, and loads each row's linked
 * earnings detail when the adapter asks for it. loadPoints fetches a page of detailed points, and
 * loadEarningsIds keeps that page in detailedResult and requests earnings for its object IDs.
 * onNext stores those earnings in earningsResult, and onComplete pairs each point with its
 * earnings and appends the rows. loadEarningsDetail fetches a move, summary or sleep for one row
 * and rebinds the visible view holder. refresh cancels the per-row loads, reloads the total when
 * setting B05 is on, and then defers to the superclass.
 */
package app.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.ScreenEventType;
import app.challenge.EarningsRepository;
import app.challenge.WorkoutRepository;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.points3.PointsHistoryFragment;
import app.tags.AnalysisResult;
import app.text.CommentRequests;

import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.holders.MoveListHolder;
import com.ralnoto.tracker.legacy.holders.SleepSummary;
import com.ralnoto.tracker.legacy.holders.MoveItem;
import com.ralnoto.tracker.legacy.model.beans.Earnings;
import com.ralnoto.tracker.legacy.model.beans.EarningsResult;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.PointDatum;
import com.ralnoto.tracker.legacy.model.beans.PointsResult;
import com.ralnoto.tracker.legacy.model.beans.SleepsDatum;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.rewards.DetailedPointsResult;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import observers.ResultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import points.DateHeader;
import points.PointsTotal;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import formatting.SleepFormatter;

import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;

public class PointsFragment extends PointsHistoryFragment {

    /**
     * The current total-points load; refreshPoints and retry replace it, and refreshPoints first
     * removes the old one from disposables.
     */
    private Disposable totalsSubscription;
    /**
     * Earnings for the current page. loadEarningsIds resets it to null before each fetch, so a
     * page whose earnings never arrive pairs every point with null.
     */
    private EarningsResult earningsResult;
    /**
     * Holds only per-row detail loads, so disposeAll can cancel them without touching the other
     * work in disposables.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    /**
     * The latest page of detailed points, which onComplete turns into rows and reads for the
     * next-page link.
     */
    private DetailedPointsResult detailedResult;

    /**
     * Fetches the profile, follows its rewards link with "from" set to the start of today, and
     * puts earned minus spent over all returned points into the adapter total. A null earned or
     * spent counts as 0, so points (earned 10) and (spent 4) give 6. The caller must track the
     * returned disposable.
     */
    private Disposable loadTotalPoints() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", DateUtils2.getStartOfTodayIso());
        return ApiService.getInstance().getUserProfile(false)
                .flatMap(result -> loadPointsFor(params, result))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<PointsResult>() {
                    private void retry(View view) {
                        totalsSubscription = loadTotalPoints();
                        disposables.add(totalsSubscription);
                    }

                    @Override
                    public void onNext(PointsResult result) {
                        List<PointDatum> data  = result.getData();
                        // An empty or missing list leaves the previous total in place and skips
                        // the redraw.
                        if ( data == null || data.isEmpty()) {
                            return;
                        }
                        double total = 0;
                        for(PointDatum point : data) {
                            total += SafeValues.doubleOrDefault( point.getEarned(), 0.0) - SafeValues.doubleOrDefault( point.getSpent(), 0.0);
                        }
                        // The total is set before notifyDataSetChanged so the header row redraws
                        // with it.
                        adapter.setTotal(total);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures still end the refresh indicator; the retry prompt needs a view
                        // to attach to, so it is skipped once the view is gone.
                        stopRefreshing();
                        View view = getView();
                        if (view != null) {
                            ApiErrors.showErrorUnlessOffline(e, view, v -> retry(v));
                        }
                    }
                });
    }

    /**
     * Resolves the rewards path from the profile's links and requests points with the shared query
     * params; flatMap calls this for each profile emitted.
     */
    private static ObservableSource<PointsResult> loadPointsFor(HashMap<String, String> params, UserProfileResult result) throws Exception {
        return NetworkClients.getInstance().getUser().getPoints(LinkParser.findDecodedPath(result.getLinks(), "http://fenveria.com/rels#rewards"), params);
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    @NonNull
    public static PointsFragment newInstance2() {
        Bundle arguments = new Bundle();
        PointsFragment fragment = new PointsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Ignores the holder the workout load emits and re-emits the given list, so the chain yields
     * the same MoveItem that loadMoveObject put on the row's holder.
     */
    private static ObservableSource<List<MoveItem>> justList(List<MoveItem> list, MoveListHolder holder) throws Exception {
        return Observable.just( list);
    }

    /**
     * Used as a filter, so an earnings result without data never reaches onNext.
     */
    private static boolean hasRenraFen(EarningsResult earnings) throws Exception {
        return SafeValues.isNotEmpty( earnings.getData());
    }

    /**
     * Builds a SleepSummary from a summary, the earning's time and formatted text, and stores it
     * on the holder so the row keeps it.
     */
    private static SleepSummary summaryToObject(Earnings earning, PointsHolder holder, SummariesResult.SummaryItem summary) throws Exception {
        SleepSummary sleepSummary = new SleepSummary(summary, earning.getTime(), SleepFormatter.formatSummary( summary));
        holder.setObject( sleepSummary);
        return sleepSummary;
    }

    /**
     * Does nothing unless setting B05 is on, so with it off no total is loaded.
     */
    private void refreshPoints() {
        if ( AppConfig.isSettingB05()) {
            // The previous total load is taken out of disposables before a new one replaces it in
            // totalsSubscription.
            if (totalsSubscription != null) {
                disposables.remove(totalsSubscription);
            }
            totalsSubscription = loadTotalPoints();
            disposables.add( totalsSubscription);
        }
    }

    /**
     * Stores the page and clears earningsResult first, so onComplete always works on this page. A
     * null or empty page gives an empty observable that completes at once. Otherwise only points
     * with an object and a non-empty object ID are requested; three points where one lacks an
     * object give two IDs.
     */
    private ObservableSource<EarningsResult> loadEarningsIds(DetailedPointsResult detailedPointsResult) throws Exception {
        this.detailedResult = detailedPointsResult;
        earningsResult = null;
        if (detailedPointsResult == null || SafeValues.isCollectionEmpty( detailedPointsResult.getData())) {
            return Observable.empty();
        }
        // fetch the full Earnings object for each ID:
        List<String> objectIds = new ArrayList<>();
        for (PointsHolder holder : detailedPointsResult.getData()) {
            if (holder.getPoint() != null && holder.getPoint().getObject() != null && !TextUtils.isEmpty(holder.getPoint().getObject().getId()))
                objectIds.add(holder.getPoint().getObject().getId());
        }
        return EarningsRepository.getInstance().loadEarningsForKeys( new HashMap(), objectIds);
    }

    /**
     * Disposes each detail load that is still live and removes every entry, leaving subscriptions
     * empty.
     */
    private void disposeAll() {
        Iterator<Disposable> iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            Disposable d = iterator.next();
            if (!d.isDisposed()) {
                d.dispose();
            }
            iterator.remove();
        }
    }

    /**
     * Wraps the move in a MoveItem, loads its workout details through a one-item MoveListHolder,
     * and emits that one-item list for binding.
     */
    private ObservableSource<List<MoveItem>> loadMoveObject(PointsHolder holder, UserMove userMove) throws Exception {
        if (userMove == null) {
            return null;
        }
        MoveItem moveItem = new MoveItem(userMove);
        // The holder gets its MoveItem before the workout details arrive, so findHolderFor can
        // already match it.
        holder.setObject( moveItem);
        List<MoveItem> list = Collections.singletonList( moveItem);
        return WorkoutRepository.getInstance().loadWorkoutDetails( getContext(), new MoveListHolder( list, null))
                .flatMap(l -> justList( list, l));
    }

    /**
     * Same as summaryToObject but for a sleep record, with sleep-specific formatting.
     */
    private static SleepSummary sleepToObject(Earnings earning, PointsHolder holder, SleepsDatum sleep) throws Exception {
        SleepSummary sleepSummary = new SleepSummary(sleep, earning.getTime(), SleepFormatter.formatSleep( sleep));
        holder.setObject( sleepSummary);
        return sleepSummary;
    }

    /**
     * Called by the adapter for one row; earnings without an object are skipped. The object's ID
     * goes into the "ids" query and its "self" link is the request path. Results bind only if the
     * row at the captured position is still on screen.
     */
    private void loadEarningsDetail(final int position, final PointsHolder holder, final Earnings earnings) {
        if (earnings.getObject() == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ids", earnings.getObject().getId());
        // Activity earnings load the move, attach its comment count, build the MoveItem and bind
        // it as a workout.
        if (Earnings.isActivitiesEarnings(earnings)) {
            Disposable detailsLoad = NetworkClients.getInstance().getUser()
                    .getUserMove( LinkParser.findDecodedPath( earnings.getObject().getLinks(), "self"), hashMap)
                    .flatMap(CommentRequests::attachCommentCount)
                    .flatMap(u -> this.loadMoveObject( holder, u))
                    .subscribeOn( NetworkClients.ioScheduler())
                    .observeOn( AndroidSchedulers.mainThread())
                    .subscribeWith( new ResultObserver<List<MoveItem>>() {
                        @Override
                        public void onError(Throwable e) {
                            AppLog.logException(e);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(List<MoveItem> sourceHolderList) {
                            // An empty list binds nothing; otherwise only its first item is shown.
                            if (!SafeValues.isCollectionEmpty( sourceHolderList)) {
                                // A null view holder means that row is off screen, so nothing is
                                // bound.
                                FeedViewHolder viewHolder = (FeedViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
                                if (viewHolder != null) {
                                    viewHolder.bindWorkout( sourceHolderList.get(0));
                                }
                            }
                        }
                    });
            // Tracked in both lists so refresh can cancel it and onDestroyView stops it; the
            // return keeps the sleep path from also running.
            subscriptions.add(detailsLoad);
            disposables.add(detailsLoad);
            return;
        }
        // Kind SUMMARY selects getSummary; any other kind, null included, falls to getUserSleep,
        // since TextUtils.equals tolerates null.
        Disposable detailsLoad = (TextUtils.equals( earnings.getObject().getKind(), ObjectKind.SUMMARY.getKind()) ?
                NetworkClients.getInstance().getUser()
                .getSummary( LinkParser.findDecodedPath( earnings.getObject().getLinks(), "self"), hashMap)
                .map( summary -> summaryToObject( earnings, holder, summary)) :
                NetworkClients.getInstance().getUser()
                .getUserSleep( LinkParser.findDecodedPath( earnings.getObject().getLinks(), "self"), hashMap)
                .map( sleep -> sleepToObject( earnings, holder, sleep)))
                .subscribeOn( NetworkClients.ioScheduler())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribeWith( new ResultObserver<SleepSummary>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                    }

                    @Override
                    public void onNext(@Nullable SleepSummary  summary) {
                        if (summary != null) {
                            // The same position check as the workout path: only a row still on
                            // screen is rebound.
                            FeedViewHolder holder = (FeedViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
                            if (holder != null) {
                                holder.bindSleepDetail(summary);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(detailsLoad);
        disposables.add(detailsLoad);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Each row's detail request is routed to loadEarningsDetail with its position, holder and
        // earnings.
        adapter = new FeedAdapter( getActivity(), (position, v, item) -> loadEarningsDetail( position, v, item));
        // Stable IDs let RecyclerView keep view holders matched to rows across data changes.
        adapter.setHasStableIds( true);
        return adapter;
    }

    @Override
    protected Disposable loadPoints(@Nullable String cursor, int limit) {
        // Fetches a page from the cursor with the given limit, then its earnings. The filter stops
        // empty earnings from reaching onNext, but onComplete still builds rows from the page.
        return ApiService.getInstance().getDetailedPoints( getActivity(), cursor, buildQueryParams( limit), true)
                .flatMap(earnings -> loadEarningsIds( earnings))
                .subscribeOn( NetworkClients.ioScheduler())
                .observeOn( AndroidSchedulers.mainThread())
                .filter( earnings -> hasRenraFen( earnings))
                .subscribeWith( new ResultObserver<EarningsResult>() {
                    // Linear search by ID; a null result, empty data or no match returns null, so
                    // a row can pair a point with null earnings.
                    private Earnings findEarnings(@Nullable EarningsResult earnings, @Nullable String objectId) {
                        if (earnings != null && !SafeValues.isCollectionEmpty(earnings.getData())) {
                            for(Earnings earnings2: earnings.getData()){
                                if ( TextUtils.equals(earnings2.getId(), objectId)) {
                                    return earnings2;
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors end the refresh indicator and reset the paginator's loading
                        // state.
                        stopRefreshing();
                        ApiErrors.showErrorUnlessOffline(e, getView(), null);
                        paginator.resetLoading();
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                        // An empty adapter gets a PointsTotal row with runningBalance first, so
                        // the first page opens with the total.
                        if (adapter.getItemCount() == 0) {
                            adapter.addItem(new PointsTotal(runningBalance ));
                        }
                        // Without a stored page there are no rows to build.
                        if (detailedResult == null) {
                            return;
                        }
                        List<PointsHolder> points = detailedResult.getData();
                        List<Object> items = new ArrayList<>();
                        if ( SafeValues.isNotEmpty( points)) {
                            for (PointsHolder point : points) {
                                // Holders without a point produce no row and leave the balance
                                // unchanged.
                                if (point.hasPoint()) {
                                    Date date = DateUtils2.parseDateOrNull(point.getPoint().getTime());
                                    // A new day gets a DateHeader carrying the balance before this
                                    // point is walked back; moving the calendar to this date stops
                                    // later points of the same day from adding headers.
                                    if (!DateUtils2.isSameDayAs(calendar, date)) {
                                        items.add(new DateHeader( date, runningBalance));
                                        calendar.setTime( date);
                                    }
                                    // Each row is a Pair of the point and its matching earnings or
                                    // null, which findHolderFor later reads.
                                    items.add(new Pair( point, findEarnings(earningsResult, point.getPoint().getObject() != null ? point.getPoint().getObject().getId() : null)));
                                    // walk the balance back to what it was before this entry
                                    if (point.getPoint().getEarned() != null) {
                                        runningBalance -= point.getPoint().getEarned().doubleValue();
                                    } else if (point.getPoint().getSpent()!= null) {
                                        runningBalance += point.getPoint().getSpent().doubleValue();
                                    }
                                }
                            }
                        }
                        adapter.addItems( items);
                        // The "next" link becomes the paginator's query for the following page.
                        paginator.setQuery(LinkParser.findPath(detailedResult.getLinks(), "next", false));
                        // Pull-to-refresh is enabled only after a page that had points.
                        if ( SafeValues.isNotEmpty( points)) {
                            refreshLayout.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(EarningsResult earnings) {
                        // Keeps the page's earnings for onComplete, which runs after this.
                        earningsResult = earnings;
                    }
                });
    }

    @Override
    @Nullable
    protected MoveItem findHolderFor(AnalysisResult analysisResult) {
        MoveItem holder = null;
        for (final Object item : adapter.getItems()) {
            // A row matches only if it is a Pair of a PointsHolder and a MOVE Earnings whose
            // holder already holds a MoveItem, meaning its workout was attached by
            // loadMoveObject.
            if ((item instanceof Pair) && (((Pair) item).first instanceof PointsHolder)
                    && (((Pair) item).second instanceof Earnings)
                    && (((Earnings) ((Pair) item).second).getObject() != null)
                    && TextUtils.equals(ObjectKind.MOVE.getKind(), ((Earnings) ((Pair) item).second).getObject().getKind())
                    && (((PointsHolder) ((Pair) item).first).getObject() instanceof MoveItem)) {
                final UserMove userMove = ((MoveItem)((PointsHolder) ((Pair) item).first).getObject()).getMove();
                if (userMove != null
                        && SafeValues.stringOrEmpty(analysisResult.id).equals(userMove.getId())
                        && SafeValues.stringOrEmpty(analysisResult.kind).equals(userMove.getKind())) {
                    holder = (MoveItem)((PointsHolder) ((Pair) item).first).getObject();
                    break;
                }
            }
        }
        return holder;
    }

    @Override
    public void refresh() {
        // Detail loads are cancelled first because their captured positions would no longer match
        // the reloaded rows.
        disposeAll();
        refreshPoints();
        super.refresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Enables this fragment's options menu, then inflates the points layout without attaching
        // it.
        setHasOptionsMenu(true);
        return inflater.inflate( LayoutIds.layoutPoints , container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops every tracked load before the view goes away, so no callback binds into a
        // destroyed view.
        disposables.clear();
        disposables.dispose();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the list and the total.
        refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a screen-open analytics event with this class as both values.
        MainApplication.getInstance().getAnalyticsTracker().logEvent(ScreenEventType.DEFAULT_OPEN_SCREEN_ANALYTICS_EVENT, TrackingState.of(getClass(), getClass()));
    }
}
