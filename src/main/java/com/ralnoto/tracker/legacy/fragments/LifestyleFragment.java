/*
 * Shows a lifestyle dashboard: a header of totals for the selected time period above an infinitely
 * scrolling list of workout moves. When the activity is created it loads the first page of moves,
 * starts a tag sync and loads the header. Changing the period reloads only the header. Refresh
 * actions and update events expire the cached queries and reload everything. All subscriptions
 * share the inherited disposables; the header request is also kept in headerDisposable so a newer
 * period cancels an older request.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.activities.SelectCustomPeriodActivity;
import com.ralnoto.tracker.legacy.holders.MoveListHolder;
import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.model.LifestyleHeaderData;
import com.ralnoto.tracker.legacy.model.db.DbTag;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.events.TagUploadedEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateStepsEvent;
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.InfiniteScrollHelper;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.adapters.LifestyleAdapter;
import app.challenge.WorkoutRepository;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.databinding.TitledListBinding;
import app.listeners.TimePeriodListener;
import app.net.links.NetworkClients;
import app.sync2.TagSyncer;
import app.tags.AnalysisResult;
import app.tags.TagHelper;
import app.workout.WorkoutManager;
import app.resources.LayoutIds;
import app.resources.TimePeriod;
import app.resources.ViewIds;

import observers.ResultObserver;

import io.reactivex.Observable;

import de.greenrobot.event.EventBus;

import schedulers.AndroidSchedulers;

import kotlin.Unit;

import io.reactivex.disposables.Disposable;

public class LifestyleFragment extends BaseBindingFragment2<TitledListBinding> implements TimePeriodListener,
                                                                                 InfiniteScrollHelper.OnLoadMoreListener {

    /**
     * Stores the next-page link from the last feed response; onLoadMore reads it, and reloadAll
     * resets it to null.
     */
    private InfiniteScrollHelper contentController;
    private LifestyleAdapter adapter;

    /**
     * For a custom range the start and end are set on TimePeriod.CUSTOM itself, and this field
     * then points to it.
     */
    private TimePeriod period;

    /**
     * Latest header request, disposed before a new one starts so a slower earlier period cannot
     * overwrite the header.
     */
    private Disposable headerDisposable;

    public LifestyleFragment() {
        period = TimePeriod.TODAY;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layoutLifestyle;
    }

    @Override
    protected void bindViews(View view) {
        setHasOptionsMenu(true);

        binding.itemList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        adapter = new LifestyleAdapter(getActivity(), false, null);
        adapter.prefetchHolders(binding.itemList, 7);
        binding.itemList.setAdapter(adapter);

        // From here on the helper calls onLoadMore as the list scrolls, using the link kept in
        // contentController.
        contentController = InfiniteScrollHelper.attach(binding.itemList, this);
    }

    @Override
    public void onTimePeriodChanged(CustomTimePeriod timePeriod) {
        period = TimePeriod.CUSTOM;
        period.setStartMillis(timePeriod.getFrom());
        period.setEndMillis(timePeriod.getBefore());
        loadHeaderForPeriod();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tag sync result is discarded and errors are only logged. It is added after
        // loadData(), whose disposables.clear() would otherwise dispose it again right away.
        loadData();
        disposables.add(new TagSyncer().toObservable().compose(RxSchedulers.applySchedulers())
                            .subscribe(LifestyleFragment::ignoreResponse, AppLog::logException));

        loadHeaderForPeriod();
    }

    /**
     * Expires the cached tag and workout queries and drops the next-page link, so the list starts
     * again from its first page. loadData must run before loadHeaderForPeriod because its
     * disposables.clear() would cancel a header request started earlier.
     */
    private void reloadAll() {
        QueryCache.instance.expire(FetchRequest.GET_TAGS, FetchRequest.GET_WORKOUTS);
        contentController.setQuery(null);
        adapter.recycleHeader();
        adapter.notifyDataSetChanged();

        loadData();
        loadHeaderForPeriod();
    }

    /**
     * Clears every subscription, including the header and tag sync, empties the list and fetches
     * the first page of moves. The progress dialog shown here is dismissed by onLoadFinished when
     * that load ends.
     */
    private void loadData() {
        disposables.clear();
        adapter.clearItems();

        Observable<MoveListHolder> moves = WorkoutRepository.getInstance().fetchWorkoutMoves(getActivity(), null);

        DialogHelper.getInstance().showProgressDialog(getActivity(), true);

        disposables.add(subscribeFeed(moves));
    }

    /**
     * Runs the header request on the IO scheduler and binds the totals on the main thread; errors
     * are shown only while the fragment has a view.
     */
    private Disposable subscribeHeader(Observable<WorkoutRepository.SummaryStats> observable) {
        return observable
        .subscribeOn(NetworkClients.ioScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ResultObserver<WorkoutRepository.SummaryStats>() {
            @Override
            public void onNext(WorkoutRepository.SummaryStats dashboard) {
                bindHeader(dashboard);
                adapter.recycleHeader();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                SafeValues.applyToView(getView(), v -> showError(e, v));
            }

            private static void showError(Throwable throwable, View rootView) throws Exception {
                ApiErrors.showErrorUnlessOffline(throwable, rootView, null);
            }
        });
    }

    /**
     * Shared by the first load and by each page from onLoadMore. The adapter shows loading from
     * subscription until the load finishes, fails or is disposed. Each response stores its next
     * link for the following page. After completion or an error, titleText is shown only when the
     * list is empty, and resetLoading lets the helper ask for more.
     */
    private Disposable subscribeFeed(Observable<MoveListHolder> itemsObservable) {
        return itemsObservable
        .subscribeOn(NetworkClients.ioScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(this::showLoading)
        .doFinally(this::onLoadFinished)
        .subscribeWith(new ResultObserver<MoveListHolder>() {
            @Override
            public void onNext(MoveListHolder holder) {
                adapter.setItems(holder.getItems());
                contentController.setQuery(holder.getNextLink());
            }

            @Override
            public void onComplete() {
                binding.titleText.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
                contentController.resetLoading();
            }

            @Override
            public void onError(Throwable e) {
                binding.titleText.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
                SafeValues.applyToView(getView(), v -> showError(e, v));
                contentController.resetLoading();
            }

            private static void showError(Throwable throwable, View rootView) throws Exception {
                ApiErrors.showErrorUnlessOffline(throwable, rootView, null);
            }
        });
    }

    /**
     * Tag sync results are not needed here; only its errors are logged.
     */
    private static void ignoreResponse(Unit unused) throws Exception {
    }

    private void showLoading(Disposable disposable) throws Exception {
        adapter.showLoading();
    }

    /**
     * Also runs after load-more pages, where it dismisses any progress dialog still showing.
     */
    private void onLoadFinished() throws Exception {
        adapter.hideLoading();
        DialogHelper.getInstance().dismissProgress();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        // After dispose the container cannot be reused: RxJava disposes anything added to it later
        // straight away.
        disposables.dispose();
        super.onDestroyView();
    }

    public void onEventMainThread(RefreshEvent event) {
        reloadAll();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds.menuPeriod).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Today, week and month only reload the header. Custom opens the picker seeded with the
        // current range, whose result comes back through onTimePeriodChanged. Refresh also
        // invalidates the workout query before reloadAll.
        if (id == ViewIds.menuToday) {
            period = TimePeriod.TODAY;
            loadHeaderForPeriod();
        } else if (id == ViewIds.menuWeek) {
            period = TimePeriod.WEEK;
            loadHeaderForPeriod();
        } else if (id == ViewIds.menuMonth) {
            period = TimePeriod.MONTH;
            loadHeaderForPeriod();
        } else if (id == ViewIds.menuCustom) {
            SelectCustomPeriodActivity.start(getActivity(),
                                             new CustomTimePeriod(period.getStartMillis(), period.getEndMillis()));
        } else if (id == ViewIds.menuRefresh) {
            QueryCache.instance.invalidate(FetchRequest.GET_WORKOUTS);
            reloadAll();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so events reach this fragment only while it is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onLoadMore(String query, int page) {
        Observable<MoveListHolder> observable =
        WorkoutRepository.getInstance().fetchWorkoutMoves(getActivity(), contentController.getQuery());
        disposables.add(subscribeFeed(observable));
    }

    public void onEventMainThread(UpdateWorkoutsEvent event) {
        // Sticky events are removed so they are not delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        reloadAll();
    }

    public void onEventMainThread(UpdateStepsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        reloadAll();
    }

    /**
     * On success it expires the tag query and fetches the reaction for the tagged entity. The
     * matching list item is updated, and the adapter redraws whether that fetch succeeds or fails.
     * An upload error is shown against the list instead.
     */
    public void onEventMainThread(TagUploadedEvent event) {
        DbTag dbTag = event.getDbTag();
        Throwable error = event.getError();
        if (error == null) {
            QueryCache.instance.expire(FetchRequest.GET_TAGS);
            disposables.add(TagHelper.observeReaction(getContext(), dbTag.getEntityId(), dbTag.getEntityKind())
                          .compose(RxSchedulers.applySchedulers())
                          .doFinally(this::refreshAdapter)
                          .subscribe(this::applyTagResult, AppLog::logException));
        } else {
            ApiErrors.showErrorUnlessOffline(error, binding.itemList, null);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void refreshAdapter() throws Exception {
        adapter.notifyDataSetChanged();
    }

    private void applyTagResult(AnalysisResult result) throws Exception {
        WorkoutManager.refreshAdapterItem(adapter, result);
    }

    /**
     * Recycles the header, cancels any header request still in flight and starts one for the
     * current period. The new request is tracked both here and in disposables.
     */
    private void loadHeaderForPeriod() {
        adapter.recycleHeader();

        if (headerDisposable != null) {
            headerDisposable.dispose();
        }
        Disposable disposable =
        subscribeHeader(WorkoutRepository.getInstance().getWorkoutDashboard(this.period));
        headerDisposable = disposable;
        disposables.add(disposable);
    }

    /**
     * Copies the summary into LifestyleHeaderData, or zeros when there is no summary; for example,
     * a period without a summary shows 0 workouts, 0 steps and 0 distance.
     */
    private void bindHeader(WorkoutRepository.SummaryStats data) {
        double duration = 0;
        double distance = 0;
        double energy = 0;
        double ascent = 0;
        int countWorkouts = 0;
        long steps = 0;

        if (data.hasSummary()) {
            steps = data.getSteps();
            duration += data.getDuration();
            distance += data.getDistance();
            energy += data.getEnergy();
            ascent += data.getAscent();
            countWorkouts += data.getWorkouts();
        }

        LifestyleHeaderData headerData = new LifestyleHeaderData();
        headerData.setDuration(duration);
        headerData.setWorkouts(countWorkouts);
        headerData.setDistance(distance);
        headerData.setEnergy(energy);
        headerData.setSteps(steps);
        headerData.setAscent(ascent);

        adapter.setHeaderData(headerData);
    }

}
