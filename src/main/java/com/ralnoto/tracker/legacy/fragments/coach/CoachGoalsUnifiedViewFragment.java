/*
 * Shows the user's coach goals in a pull-to-refresh list. loadGoals fetches the goals and also
 * starts a fetch of the completed-goals count, which sets the adapter's progress. showGoals then
 * merges one catalog-message lookup for each goal that has a message key, copies differing catalog
 * titles onto the matching goals and hands the list to the adapter. Each RxJava chain subscribes
 * on the network io scheduler, observes on the main thread and is added to the inherited
 * disposables, which onStop clears. refresh() is reached from the menu, a pull, EventBus events
 * and subscription keys, and expires three QueryCache entries before reloading.
 */
package com.ralnoto.tracker.legacy.fragments.coach;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ralnoto.tracker.R2;
import com.ralnoto.tracker.legacy.fragments.BaseBindingFragment2;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.CoachNotificationResult;
import com.ralnoto.tracker.legacy.model.beans.CompletedGoalsCount;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory;
import com.ralnoto.tracker.legacy.model.events.GoalsListUpdatedEvent;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;

import app.listeners.Refreshable;

import app.adapters.NotificationAdapter;

import app.net.links.NetworkClients;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import app.challenge.CatalogRepository;
import app.challenge.CoachRepository;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.cache.QueryCache;
import app.cache.FetchRequest;

import app.databinding.RefreshListBinding2;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class CoachGoalsUnifiedViewFragment extends BaseBindingFragment2<RefreshListBinding2> implements Refreshable {
    @BindView(R2.id.goalsListRecyclerView)
    RecyclerView goalsListRecyclerView;
    /**
     * Created in onViewCreated. The load callbacks and refresh() use it, so they must not run
     * before that.
     */
    NotificationAdapter goalsAdapter;
    /**
     * The latest catalog-message subscription. showGoals removes it from disposables before
     * storing a new one.
     */
    private Disposable messagesSubscription;
    /**
     * The latest completed-count subscription, replaced the same way by loadCompletedGoalsCount.
     */
    private Disposable completedCountSubscription;
    /**
     * Set by initSwipeRefresh. The load and stop code checks it for null before touching the
     * spinner.
     */
    protected SwipeRefreshLayout swipeRefreshLayout2;

    private void loadCompletedGoalsCount() {
        // Drops the earlier count subscription from the tracked set before the field is
        // overwritten by the new one.
        if (completedCountSubscription != null) {
            disposables.remove(completedCountSubscription);
        }

        completedCountSubscription = CoachRepository.getInstance()
                .getCompletedGoalsCount(Boolean.TRUE)
                // Run on a background thread
                .subscribeOn(NetworkClients.ioScheduler())
                // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<CompletedGoalsCount>() {
                    // A retry restarts the whole count load. The retry view argument is not used.
                    private void retry(View retryView) {
                        CoachGoalsUnifiedViewFragment.this.loadCompletedGoalsCount();
                    }

                    @Override
                    public void onNext(CompletedGoalsCount completedGoalsCount) {
                        // A null response or a null count leaves the adapter's current progress as
                        // it is.
                        if (completedGoalsCount != null && completedGoalsCount.getCount() != null) {
                            CoachGoalsUnifiedViewFragment.this.goalsAdapter.setProgress(completedGoalsCount.getCount());
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        // getView() is null once the view is destroyed, and in that case no error
                        // is shown.
                        View view = CoachGoalsUnifiedViewFragment.this.getView();
                        if (view != null) {
                            ApiErrors.showErrorUnlessOffline(error, view, (retryView) -> {
                                this.retry(retryView);
                            });
                        }

                    }


                    @Override
                    public void onComplete() {
                    }
                });

        disposables.add(completedCountSubscription);
    }
    private void loadGoals() {
        // Turns the spinner on for loads not started by a pull. A pull has already set it through
        // refreshGoals, so this check skips it then.
        if (swipeRefreshLayout2 != null && !swipeRefreshLayout2.isRefreshing()) {
            swipeRefreshLayout2.setRefreshing(true);
        }

        // The response data from this call is the goal list passed to showGoals.
        Disposable disposable = CoachRepository.getInstance()
                .getCompletedGoals(false)
                // Run on a background thread
                .subscribeOn(NetworkClients.ioScheduler())
                // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<CoachMessagesResponse>() {
                    private void retry(View retryView) {
                        CoachGoalsUnifiedViewFragment.this.loadGoals();
                    }

                    @Override
                    public void onNext(CoachMessagesResponse coachNotificationResult) {
                        // Without data, the list is left unchanged and only the indicator stops.
                        // With data, stopping waits until showGoals finishes.
                        if (coachNotificationResult != null && coachNotificationResult.getData() != null) {
                            CoachGoalsUnifiedViewFragment.this.showGoals(coachNotificationResult.getData());
                        } else {
                            CoachGoalsUnifiedViewFragment.this.stopRefreshingOrDismissProgress();
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        View view = CoachGoalsUnifiedViewFragment.this.getView();
                        // The indicator is stopped before the view check, so it is turned off even
                        // when no error can be shown.
                        CoachGoalsUnifiedViewFragment.this.stopRefreshingOrDismissProgress();
                        if (view != null) {
                            ApiErrors.showErrorUnlessOffline(error, view, (retryView) -> {
                                this.retry(retryView);
                            });
                        }

                    }


                    @Override
                    public void onComplete() {
                    }
                });

        disposables.add(disposable);
        // The count load starts as soon as the goals request is subscribed, so the two run side by
        // side rather than one after the other.
        this.loadCompletedGoalsCount();
    }
    private void showGoals(List<NotificationDatum> notifications) {
        if (messagesSubscription != null) {
            this.disposables.remove(messagesSubscription);
        }

        Map<String, String> params;
        // Starts from an empty stream, so goals without a message key add nothing. If no goal has
        // a key, toList() emits an empty list.
        Observable loadCategoryMessages = Observable.empty();
        for (NotificationDatum notification : notifications) {
            if (notification.getMessage() != null) {
                // The params are built from the goal's message key, and the lookup is also given
                // the goal id.
                params = CatalogRepository.getInstance().buildSubCategoryParams(-1, notification.getMessage(), SubCategory.GOAL);
                // mergeWith subscribes to every lookup at once, so results can arrive in any
                // order. The matching below goes by key, not by position.
                loadCategoryMessages = loadCategoryMessages.mergeWith(CatalogRepository.getInstance().getMessagesByKey(params, notification.getId()));
            }
        }

        // toList() gathers every lookup result into one list, emitted once all lookups complete.
        // An error in any lookup fails the whole Single.
        this.messagesSubscription = (Disposable) loadCategoryMessages
                .toList()
                // Run on a background thread
                .subscribeOn(NetworkClients.ioScheduler())
                // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<List<OptionalValue<MessageDataHolder>>>() {
                    @Override
                    public void onSuccess(List<OptionalValue<MessageDataHolder>> goalMessages) {
                        if (SafeValues.isNotEmpty(goalMessages)) {
                            Iterator messageIterator = goalMessages.iterator();

                            // Walks the results, skipping empty OptionalValues. For each message
                            // that has a title, every goal whose message equals its key and whose
                            // own non-null title differs takes that title. Example: results for
                            // keys A and B with goals keyed A, A and C give both A goals A's
                            // title, while C keeps its own.
                            while(true) {
                                OptionalValue optional;
                                do {
                                    if (!messageIterator.hasNext()) {
                                        // Reached once the results are exhausted. The
                                        // notifications, with titles updated in place, go to the
                                        // adapter, and return ends the loop.
                                        goalsAdapter.setNotifications(notifications);
                                        stopRefreshingOrDismissProgress();
                                        return;
                                    }

                                    optional = (OptionalValue)messageIterator.next();
                                } while(optional.value == null);

                                MessageDataHolder messageDataHolder = (MessageDataHolder)optional.value;
                                if (messageDataHolder.getTitle() != null) {
                                    Iterator notificationIterator = notifications.iterator();

                                    while(notificationIterator.hasNext()) {
                                        NotificationDatum notification = (NotificationDatum) notificationIterator.next();

                                        // Titles are only replaced, never filled in: a goal with a
                                        // null title keeps it.
                                        if (notification.getMessage() != null && notification.getTitle() != null && notification.getMessage().equals(messageDataHolder.getKey()) && !notification.getTitle().equals(messageDataHolder.getTitle())) {
                                            notification.setTitle(messageDataHolder.getTitle());
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no lookup results, the goals are shown with their own titles.
                            goalsAdapter.setNotifications(notifications);
                            stopRefreshingOrDismissProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed lookup skips the list update entirely. The adapter keeps its
                        // previous notifications, and only the indicator is stopped.
                        AppLog.logException(error);
                        View view = CoachGoalsUnifiedViewFragment.this.getView();
                        if (view != null) {
                            ApiErrors.showErrorMessage(view, CoachGoalsUnifiedViewFragment.this.getString(StringIds.coachMessagesError));
                        }

                        CoachGoalsUnifiedViewFragment.this.stopRefreshingOrDismissProgress();
                    }
                });
        this.disposables.add(this.messagesSubscription);
    }

    /**
     * If the spinner is not showing, dismissProgress() runs instead of stopping it.
     */
    private void stopRefreshingOrDismissProgress() {
        // With no swipe layout set, neither the spinner stop nor dismissProgress runs.
        if (this.swipeRefreshLayout2 != null) {
            if (this.swipeRefreshLayout2.isRefreshing()) {
                this.swipeRefreshLayout2.setRefreshing(false);
            } else {
                this.dismissProgress();
            }
        }

    }

    private void initSwipeRefresh(View view) {
        // Keeps the returned layout so the load and stop code can toggle its spinner. A pull calls
        // refreshGoals.
        this.swipeRefreshLayout2 = SwipeRefreshUtils.setupSwipeRefresh(view, () -> {
            this.refreshGoals();
        });
    }

    private void refreshGoals() {
        // Turning the spinner on first means loadGoals finds it refreshing and leaves it alone.
        this.swipeRefreshLayout2.setRefreshing(true);
        this.refresh();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layoutGoals;
    }


    @Override
    protected void onLoadError(String key) {
        super.onLoadError(key);
        // The superclass handles every key first. Only a CoachNotificationResult error also gets a
        // toast.
        if (key.equals(CoachNotificationResult.class.getCanonicalName())) {
            Toast.makeText(this.getContext(), this.getString(StringIds.notificationError), 0).show();
        }

    }

    @Override
    protected void onSubscriptionKey(String key) {
        // A CoachNotificationResult key reloads everything through refresh(). All other keys are
        // ignored.
        if (key.equals(CoachNotificationResult.class.getCanonicalName())) {
            this.refresh();
        }

    }

    @Override
    protected void bindViews(View view) {
        this.initSwipeRefresh(view, () -> {
            this.refresh();
        });
   }

    @Override
    public void refresh() {
        QueryCache queryCache = QueryCache.instance;
        // These are the same three expirations as in onViewCreated. Keep both lists in step when
        // adding a query.
        queryCache.expire(FetchRequest.GET_USER_GOALS);
        queryCache.expire(FetchRequest.GET_USER_COMPLETED_GOALS_COUNT);
        queryCache.expire(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES);
        this.loadGoals();
        // goalsAdapter must already exist, so refresh() is valid only after onViewCreated.
        this.goalsAdapter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are not called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * EventBus calls this on the main thread for each posted RefreshEvent while the fragment is
     * registered, from onResume to onStop.
     */
    public void onEventMainThread(RefreshEvent event) {
        this.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ViewIds.menuRefresh) {
            this.refresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the action item. onCreateOptionsMenu adds nothing beyond the superclass, so the
        // item comes from the menu built there or by the host.
        menu.findItem(ViewIds.menuAction).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after onPause without an onStop in between. The check avoids
        // registering twice, which EventBus rejects with an exception.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Clearing disposables ends all pending loads. After a restart, loading resumes only when
        // refresh() or onViewCreated runs again, because onResume just re-registers.
        disposables.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter is built before loadGoals, so the load callbacks have something to update.
        this.goalsAdapter = new NotificationAdapter(goalsListRecyclerView);
        this.binding.listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.binding.listView.setAdapter(this.goalsAdapter);
        this.initSwipeRefresh(view);
        // The cached goal, count and catalog-message queries are expired before the first load of
        // this view.
        QueryCache queryCache = QueryCache.instance;
        queryCache.expire(FetchRequest.GET_USER_GOALS);
        queryCache.expire(FetchRequest.GET_USER_COMPLETED_GOALS_COUNT);
        queryCache.expire(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES);
        this.loadGoals();
    }

    public void onEventMainThread(GoalsListUpdatedEvent event) {
        // Removing the sticky copy keeps the same event from being delivered again to later sticky
        // subscribers.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        refresh();
    }
}
