/*
 * Base for screens whose data-binding layout is inflated into the contentFrame of this package's
 * BaseActivity, so the toolbar and navigation stay around it. onCreate first lets BaseActivity
 * build the screen, then registers result callbacks, inflates getLayoutResId2 into contentFrame,
 * binds ButterKnife and calls setupContent. subscribeWithProgress sends results to callbacks keyed
 * by runtime class and errors to ApiErrors with a retry hook. enableRefresh connects a
 * swipe-refresh layout that hideRefresh later stops. onDestroy releases subscriptions, the dialog,
 * the ButterKnife binding and the foreground listener.
 */
package com.ralnoto.tracker.legacy.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;

import subscriptioncheck.SubscriptionEvents;

import app.listeners.Emptiable;
import app.listeners.ResultCallback;

import app.net.links.NetworkClients;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.legal.result.LegalCheckResult;
import app.legal.result.LegalCheckUtils;

import subscription.SubscriptionCheckingEvent;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Unlike BaseBindingActivity, this extends the BaseActivity in this package, whose onCreate,
 * toolbar and navigation setup run first. T is the binding for getLayoutResId2's layout, while
 * getLayoutResId still comes from the navigator.
 */
public abstract class BaseInflatingActivity<T extends ViewDataBinding> extends BaseActivity {

    protected io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Result callbacks keyed by the exact runtime class of a result; as a ConcurrentHashMap it
     * rejects null keys and values.
     */
    protected Map<Class<?>, ResultCallback> subscriptionHandlers;
    /**
     * Covers only the inflated child layout, not BaseActivity's surrounding layout.
     */
    protected T binding;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;
    private Unbinder unbinder;

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.homeAsUp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Same behaviour as BaseActivity's default; subclasses override this to react differently.
     */
    @Override
    protected void handleSubscriptionEvent(SubscriptionCheckingEvent event) {
        SubscriptionEvents.handleEvent(this, event);
    }

    /**
     * Does nothing before onCreate has set binding. SwipeRefreshUtils looks for the refresh layout
     * under the binding root; if none is found, hideRefresh stays a no-op.
     */
    protected void enableRefresh(SwipeRefreshLayout.OnRefreshListener listener) {
        if (binding != null) {
            refreshLayout = SwipeRefreshUtils.setupSwipeRefresh(binding.getRoot(), listener);
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
        }
    }

    /**
     * Default stops the refresh indicator; errorText is the request type's canonical name, not a
     * message.
     */
    protected void handleLoadError(String errorText) {
        hideRefresh();
    }

    protected void onEmptyResult() {
    }

    @SuppressWarnings("unchecked")
    protected <T> void subscribeWithProgress(Observable<T> observable, final Class type) {
        disposables.add(observable
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<T>() {

                    @Override
                    public void onNext(T t) {
                        // The lookup uses the exact runtime class, so an instance of a subclass of
                        // a registered type finds no callback.
                        ResultCallback callback = subscriptionHandlers.get(t.getClass());
                        // An empty Emptiable result goes to onEmptyResult instead of to its
                        // callback.
                        if (t instanceof Emptiable && ((Emptiable) t).isEmpty()) {
                            onEmptyResult();
                        } else if (callback != null) {
                            callback.onResult(t);
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        ResultCallback callback = subscriptionHandlers.get(type);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                        dismissProgress();
                        handleLoadError(type.getCanonicalName());
                        ApiErrors.showErrorResWithAction(e, binding.getRoot(),
                                StringIds.retryAction, view -> onRetry(type, view));
                    }

                    // Retry does not subscribe again: it only passes the type's canonical name to
                    // onSubscribeSuccess, which a subclass must use to restart the load.
                    private void onRetry(Class type, View view) {
                        onSubscribeSuccess(type.getCanonicalName());
                    }
                }));
    }

    protected void onSubscribeSuccess(String message) {
    }

    /**
     * Called once in onCreate with the empty map; a subclass puts one callback per result class it
     * expects.
     */
    protected void registerSubscriptions(Map<Class<?>, ResultCallback> map) {
    }

    protected void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);

        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        SubscriptionEvents.checkSubscription(this);
    }

    /**
     * Does nothing if no dialog exists or it is not showing.
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused; cancelling only closes it, while the subscription
     * keeps running.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(StringIds.progressMessage));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * Gets layout res id.
     *
     * @return the layout res id
     */
    protected abstract int getLayoutResId2();

    /**
     * Called at the end of onCreate, once binding and ButterKnife are ready; this is where
     * subclasses fill views and start loads.
     */
    protected abstract void setupContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the whole BaseActivity screen, including the contentFrame that the
        // inflation below needs.
        super.onCreate(savedInstanceState);
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        subscriptionHandlers = new ConcurrentHashMap<>();
        registerSubscriptions(subscriptionHandlers);
        final ViewGroup parent = findViewById(ViewIds.contentFrame);
        // Attaching to contentFrame adds this layout after anything already in the frame.
        this.binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutResId2(), parent, true);
        unbinder = ButterKnife.bind(this, this.binding.getRoot());
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // setupContent runs after the second CompositeDisposable assignment, so subscriptions made
        // in it are the ones onDestroy clears.
        setupContent();
        if(AppConfig.foregroundTracking) {
            Foreground.getInstance().addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes pending subscriptions, and dismissing the dialog keeps a showing dialog
        // from outliving the activity's window.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
        disposables.clear();
        dismissProgress();
        if (AppConfig.foregroundTracking) {
            Foreground.getInstance().removeListener(this);
        }

    }

    @Override
    public void onEventMainThread(final SubscriptionCheckingEvent event) {
        AppLog.logDebug("Received SubscriptionCheckingEvent " + event);
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        if (SubscriptionEvents.shouldHandle(event)) {
            handleSubscriptionEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent m) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, m);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Bus events are received only between onResume and onPause.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps the activity from being registered twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

    }

    /**
     * Receives any String event posted while registered and ignores it.
     */
    public void onEventMainThread(String authError) {
    }

    @Override
    public void onEventMainThread(LegalCheckResult legalCheckResult) {
        // Removes the sticky result, then lets LegalCheckUtils act on it for this activity.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(legalCheckResult);
        LegalCheckUtils.handleLegalCheckResult(this, legalCheckResult);
    }


}
