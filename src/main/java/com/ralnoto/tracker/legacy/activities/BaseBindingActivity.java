/*
 * Base for screens whose data-binding layout becomes the whole content view. onCreate applies
 * branding, lets subclasses register result callbacks, binds the layout and ButterKnife, then
 * calls setupToolbar. subscribeWithProgress runs an Observable on the IO scheduler and delivers on
 * the main thread: each result goes to the callback registered for its runtime class or to the
 * empty-result hook, completion goes to the callback for the given type, and errors go to
 * ApiErrors with a retry action. saveAsync stores an ActiveAndroid model in a transaction.
 * Subscriptions, the progress dialog, the ButterKnife binding and the foreground listener are
 * released in onDestroy.
 */
package com.ralnoto.tracker.legacy.activities;

import base.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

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
import app.resources.StringIds;

/**
 * T is the generated binding class for the layout from getLayoutResId.
 */
public abstract class BaseBindingActivity<T extends ViewDataBinding> extends BaseActivity implements Foreground.ForegroundListener {

    /**
     * Set in onCreate; null before that, which getBindingRoot allows for.
     */
    protected T binding;
    protected io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Result callbacks keyed by the exact runtime class of a result and filled by
     * registerSubscriptions; as a ConcurrentHashMap it rejects null keys and values.
     */
    protected Map<Class<?>, ResultCallback> subscriptionHandlers;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;

    private Unbinder unbinder;
    /**
     * Layout passed to DataBindingUtil.setContentView in onCreate; it must be a data-binding
     * layout so that a binding is generated.
     */
    protected abstract int getLayoutResId();

    /**
     * Called once in onCreate, before the layout is set, with the empty handler map; a subclass
     * puts one callback per result class it expects.
     */
    protected void registerSubscriptions(Map<Class<?>, ResultCallback> map) {
    }

    protected void handleSubscriptionEvent(SubscriptionCheckingEvent e) {
        SubscriptionEvents.handleEvent(this, e);
    }

    /**
     * Called in onCreate after binding and ButterKnife are set up, so it can use views from the
     * binding.
     */
    protected abstract void setupToolbar();

    /**
     * Observable.just is subscribed on the IO scheduler, but observeOn moves delivery to the main
     * thread, so saveModel itself runs on the main thread. A failed save is ignored. Because the
     * subscription is kept in disposables, this needs onCreate to have run, and onDestroy drops a
     * save that has not run yet.
     */
    protected void saveAsync(final Model m) {
        disposables.add(
                Observable.just(m)
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(m1 -> saveModel(m1),
                                e -> {
                                    ignoreError(e);
                                }));
    }

    /**
     * If save throws, endTransaction runs in finally without the transaction being marked
     * successful, and the exception reaches the subscriber's error handler, which ignores it.
     */
    private static void saveModel(Model m) throws Exception {
        ActiveAndroid.beginTransaction();
        try {
            m.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private static void ignoreError(Throwable e) throws Exception {
        // ignore
    }

    /**
     * Default stops the refresh indicator; errorText is the canonical name of the request type
     * from subscribeWithProgress, not a message.
     */
    protected void handleLoadError(String errorText) {
        hideRefresh();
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

    /**
     * Hook for empty results; the default does nothing.
     */
    protected void onEmptyResult() {
    }


    /**
     * Called when the user taps retry, with the request type's canonical name; the default does
     * nothing.
     */
    protected void onSubscribeSuccess(String message) {
    }

    protected void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void showToastResId(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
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
     * The dialog is created once and reused; it is cancelable, and cancelling only closes the
     * dialog while the subscription keeps running.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(StringIds.progressMessage));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrandingHelper.getInstance(this);
        BrandingHelper.applyTheme(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The map must exist before registerSubscriptions fills it, and both come before any
        // subscription can deliver a result.
        subscriptionHandlers = new ConcurrentHashMap<>();
        registerSubscriptions(subscriptionHandlers);
        this.binding = DataBindingUtil.setContentView(this, getLayoutResId());
        // ButterKnife binds against the binding root, so annotated views are looked up in the
        // data-binding layout.
        unbinder = ButterKnife.bind(this, binding.getRoot());
        disposables = new io.reactivex.disposables.CompositeDisposable();
        setupToolbar();
        if(AppConfig.foregroundTracking) {
            Foreground.getInstance().addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes pending subscriptions and saves, and dismissing the dialog keeps a
        // showing dialog from outliving the activity's window.
        SafeValues.applyTo(unbinder, Unbinder::unbind);
        disposables.clear();
        dismissProgress();
        if (AppConfig.foregroundTracking) {
            Foreground.getInstance().removeListener(this);
        }

    }

    /**
     * The sticky event is removed first, so it is handled once; shouldHandle filters what reaches
     * handleSubscriptionEvent.
     */
    public void onEventMainThread(final SubscriptionCheckingEvent event) {
        AppLog.logDebug("Received SubscriptionCheckingEvent " + event);
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        if (SubscriptionEvents.shouldHandle(event)) {
            handleSubscriptionEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent m) {
        // Consumes the hardware menu key so it does not open a menu.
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

    @Nullable
    protected View getBindingRoot() {
        // Returns null instead of throwing when binding is not yet set.
        return SafeValues.mapOrDefault(binding, ViewDataBinding::getRoot, null);
    }

    public void onEventMainThread(LegalCheckResult legalCheckResult) {
        // Removes the sticky result, then lets LegalCheckUtils act on it for this activity.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(legalCheckResult);
        LegalCheckUtils.handleLegalCheckResult(this, legalCheckResult);
    }

     /**
      * Receives any String event posted while registered and ignores it.
      */
     public void onEventMainThread(String authError) {
     }
}
