/*
 * Turns a catalog item URI into a web link and opens it in a browser. The static resolveLink takes
 * the URI's last path segment as an asset key and asks CatalogRepository for a base address. It
 * appends the URI's own query to that address, fetching on the IO scheduler and delivering on the
 * main thread. openLinkInternal shows a progress dialog, subscribes, and opens the URL or shows a
 * no-link message. Each subscription sits in the singleton's shared CompositeDisposable until it
 * errors or completes, and dispose cancels the ones still pending.
 */
package com.ralnoto.tracker.legacy.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import app.challenge.CatalogRepository;
import app.net.links.NetworkClients;

import observers.ResultObserver;

import io.reactivex.Observable;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import browser.BrowserLauncher;

import app.resources.StringIds;

public class AutoLoginLinks {

    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null value also sees a fully built object.
     */
    private static volatile AutoLoginLinks instance;
    /**
     * Shared by all openLink calls on the singleton; it holds only lookups that have neither
     * completed nor failed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private AutoLoginLinks() {
    }

    public static AutoLoginLinks getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AutoLoginLinks.class) {
                if (instance == null) {
                    instance = new AutoLoginLinks();
                }
            }
        }
        return instance;
    }

    // Appends the query of the given uri to the base url
    @Nullable
    private static String buildUrl(String base, @NonNull Uri uri) {
        // A null or empty base yields null, which openLinkInternal's onNext turns into the no-link
        // message.
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        // With no query to carry over, the trimmed base is the whole URL.
        if (TextUtils.isEmpty(uri.getQuery())) {
            return base.trim();
        }
        StringBuilder sb = new StringBuilder(base.trim());
        if (base.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append(uri.getQuery());
        return sb.toString();
    }

    public static Observable<OptionalValue<String>> resolveLink(@NonNull Uri catalogItemToTrackUrl) {
        // For a URI ending in "/items/abc" the key is "abc"; a URI with no path gives a null key.
        String assetKey = catalogItemToTrackUrl.getLastPathSegment();
        return CatalogRepository.getInstance().getUris(assetKey)
                .map(stringUri -> AutoLoginLinks.withQuery(catalogItemToTrackUrl, stringUri))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void handleNoLink(@NonNull View anyView) {
        showLinkResult(null, anyView);
    }

    static void showNoLinkMessage(View anyView) {
        handleNoLink(anyView);
    }

    /**
     * A null error means the lookup succeeded but had no link, so the no-link string is shown; a
     * real error is logged first and then shown as a generic error.
     */
    private static void showLinkResult(@Nullable Throwable error, @NonNull View anyView) {
        if (error == null) {
            ApiErrors.showErrorRes(anyView, StringIds.NO_LINK_MESSAGE);
        } else {
            logError(error);
            ApiErrors.showGenericError(error, anyView);
        }
    }

    /**
     * A missing value in the response reaches buildUrl as null, and TextUtils.isEmpty treats that
     * as empty, so the result wraps null.
     */
    private static OptionalValue<String> withQuery(Uri uri, OptionalValue<String> responseOptional) throws Exception {
        String base = responseOptional.value;
        String url = buildUrl(base, uri);
        return new OptionalValue<>(url);
    }

    public static void logInfo(@NonNull String message) {
        AppLog.logWarning("Auto_login", message);
    }

    private static void logError(@NonNull Throwable error) {
        AppLog.logExceptionWithMessage("Auto_login", error);
    }

    public void dispose() {
        disposables.clear();
    }

    public void openLink(@NonNull View view, @NonNull Uri catalogItemToTrackUri) {
        openLinkInternal(view, catalogItemToTrackUri, false);
    }

    /**
     * openInternal is passed straight to BrowserLauncher.openUrl to choose how the page is opened.
     */
    public void openLinkInternal(@NonNull View view, @NonNull Uri catalogItemToTrackUri, boolean openInternal) {
        final Context context = view.getContext();
        // The dialog is dismissed only in onError and onComplete, not in onNext.
        DialogHelper.getInstance().showProgressIfNotShowing(context);

        ResultObserver<OptionalValue<String>> resultObserver = new ResultObserver<OptionalValue<String>>() {

            @Override
            public void onNext(@NonNull OptionalValue<String> response) {
                String url = response.value;
                logInfo("Try to open 'auto logged in' link: " + url);
                // An empty or null URL here comes from buildUrl finding no base address.
                if (TextUtils.isEmpty(url)) {
                    showNoLinkMessage(view);
                } else {
                    BrowserLauncher.openUrl(context, url, openInternal);
                }
            }

            @Override
            public void onError(@NonNull Throwable error) {
                // delete removes the entry from the composite without disposing it again, so the
                // set does not grow with finished lookups.
                disposables.delete(this);
                DialogHelper.getInstance().dismissProgress();
                showLinkResult(error, view);
            }

            @Override
            public void onComplete() {
                disposables.delete(this);
                DialogHelper.getInstance().dismissProgress();
            }
        };

        // In RxJava, subscribeWith returns the observer it was given, so itemD is resultObserver
        // itself, which is the object the callbacks delete.
        Disposable itemD = resolveLink(catalogItemToTrackUri).subscribeWith(resultObserver);
        // Kept so dispose can cancel pending lookups; finished lookups remove themselves.
        disposables.add(itemD);
    }
}
