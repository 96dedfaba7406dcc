/*
 * Inflates a data-binding layout, binds ButterKnife views and runs RxJava observables whose
 * results go to callbacks keyed by class. onCreateView creates the binding, the
 * CompositeDisposable and the callback map, lets subclasses fill the map, then calls bindViews.
 * subscribeTo therefore works only after onCreateView, because disposables and callbacks are null
 * before it. Each emitted item goes to the callback registered for its runtime class, and
 * completion goes to the callback under the subscription key. Errors dismiss progress, stop
 * refreshing and offer a retry that reports the key to onSubscriptionKey, and onDestroyView
 * cancels every subscription and unbinds views.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ResultCallback;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SwipeRefreshUtils;

import app.net.links.NetworkClients;

import io.reactivex.Observable;

import java.util.Hashtable;
import java.util.Map;

public abstract class BaseBindingFragment2<T extends ViewDataBinding> extends Fragment {
    protected T binding;
    protected io.reactivex.disposables.CompositeDisposable disposables;
    private Unbinder unbinder;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Looked up both by the runtime class of each emitted item and by the subscription key, so one
     * map serves both. Hashtable rejects null keys and values, so subclasses must not register
     * nulls.
     */
    protected Map<Class<?>, ResultCallback> callbacks;

    protected void dismissProgress() {
        DialogHelper.getInstance().dismissProgress();
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * If the helper returns null, setRefreshEnabled and stopRefreshing silently do nothing.
     */
    protected void initSwipeRefresh(View rootView, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        swipeRefreshLayout = SwipeRefreshUtils.setupSwipeRefresh(rootView, refreshListener);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Order matters: progress is dismissed and onLoadError (which stops refreshing by default)
     * runs before the error view appears, and the retry action carries the same key.
     * getCanonicalName is null for anonymous or local classes.
     */
    protected <K> void handleError(Throwable e, final Observable<K> observable, final Class<?> key) {
        dismissProgress();
        onLoadError(key.getCanonicalName());
        final T b = binding;
        if (b != null) {
            ApiErrors.showErrorUnlessOffline(e, b.getRoot(), view -> retryFor(key, view));
        }
    }

    /**
     * Does not resubscribe by itself; it only passes the key's canonical name to
     * onSubscriptionKey, which is empty by default, so a subclass must override it for retry to
     * reload anything.
     */
    private void retryFor(final Class<?> key, View v) {
        onSubscriptionKey(key.getCanonicalName());
    }

    /**
     * Overriders should call super or stop the refresh spinner themselves.
     */
    protected void onLoadError(String key) {
        stopRefreshing();
    }

    @SuppressWarnings("unchecked")
    protected <R> void subscribeTo(final Observable<R> observable, final Class<?> key) {
        // Work runs on the network IO scheduler and callbacks on the main thread; adding to
        // disposables lets onDestroyView cancel it.
        disposables.add(observable.subscribeOn(NetworkClients.ioScheduler()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<R>() {
            @Override
            public void onNext(R o) {
                // Matches only the exact runtime class, so an item whose class has no entry,
                // including a subclass of a registered class, is dropped.
                ResultCallback callback = callbacks.get(o.getClass());
                if (callback != null) {
                    callback.onResult(o);
                }
            }

            @Override
            public void onError(Throwable e) {
                handleError(e, observable, key);
            }

            @Override
            public void onComplete() {
                // Example: subscribeTo(obs, User.class) with User items sends each item and the
                // completion to the same User.class entry. If the key differs from the item class,
                // they reach different callbacks.
                ResultCallback callback = callbacks.get(key);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }));
    }

    protected void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected abstract int getLayoutId();

    /**
     * Called once per onCreateView with an empty map, before bindViews runs.
     */
    protected void registerCallbacks(Map<Class<?>, ResultCallback> callbackMap) {

    }

    protected abstract void bindViews(View view);

    public void setTitle(@StringRes int resId) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(resId);
            }
        }
    }

    protected void showProgressIfNotShowing() {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
    }

    protected void showProgressDialog() {
        DialogHelper.getInstance().showProgressDialog(getActivity(), true);
    }

    protected void showToast(@StringRes int text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    protected void onSubscriptionKey(String subscriptionKey) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        callbacks = new Hashtable<>();
        // Callbacks are registered before bindViews, so subscriptions started there already find
        // their handlers.
        registerCallbacks(callbacks);
        unbinder = ButterKnife.bind(this, binding.getRoot());
        bindViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // After dispose the composite cannot take new subscriptions, so the next onCreateView
        // creates a fresh one.
        disposables.clear();
        disposables.dispose();
        super.onDestroyView();
        SafeValues.applyTo(unbinder, Unbinder::unbind);
    }
}
