/*
 * A process-wide singleton that fetches a link URI from CatalogRepository on the network IO
 * scheduler and delivers it on the main thread. Views set up with setupClickListener either open
 * the fetched link when clicked, or, in help-only mode, open the help URL from resources. A
 * prefetch at setup runs the caller's valid or invalid callback from the same link. Every
 * subscription goes into one CompositeDisposable until dispose clears it.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.common.AutoLoginLinks;

import app.challenge.CatalogRepository;
import app.net.links.NetworkClients;

import observers.ResultObserver;

import io.reactivex.Observable;

import schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import functions.ThrowingAction;

import browser.BrowserLauncher;

import app.resources.AppConfig;
import app.resources.StringIds;

public final class WellbeingLinkHandler {
    private static final WellbeingLinkHandler INSTANCE = new WellbeingLinkHandler();

    private final CompositeDisposable disposables = new CompositeDisposable();

    public static WellbeingLinkHandler getInstance() {
        return INSTANCE;
    }

    private WellbeingLinkHandler() {
    }

    public void dispose() {
        // clear, unlike dispose, leaves the composite usable, so subscriptions added after this
        // call still work.
        disposables.clear();
        AutoLoginLinks.getInstance().dispose();
    }

    public Observable<OptionalValue<String>> createLinkObservable() {
        // The catalog key is "wellbeing_link" or "rewardshop" depending on AppConfig.
        return CatalogRepository.getInstance().getUris(
                AppConfig.usesWellbeingLink() ? "wellbeing_link" : "rewardshop")
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setupClickListener(@NonNull FragmentActivity activity, @NonNull View view,
                                   @Nullable ThrowingAction onValidLink, @Nullable ThrowingAction onInvalidLink) {
        if(!AppConfig.isHelpLinkOnly()) {
            view.setOnClickListener(clickedView -> onLinkClicked(activity, view, onValidLink,
                    onInvalidLink, clickedView));

            // Prefetch with openLink false: no progress dialog and no opening, only the valid or
            // invalid callback.
            disposables.add(subscribeToLink(false, activity, view, onValidLink, onInvalidLink));
        }else{
            view.setOnClickListener(clickedView -> onHelpClicked(clickedView));
        }
    }

    private void onLinkClicked(FragmentActivity activity, View view,
                               ThrowingAction onValidLink, ThrowingAction onInvalidLink,
                               View clickedView) {

        // Each click adds a new subscription; none is removed until dispose runs.
        disposables.add(subscribeToLink(true, activity, view, onValidLink, onInvalidLink));
    }

    private void onHelpClicked(View view) {
        openUri(view.getContext(), view, Uri.parse(view.getContext().getString(StringIds.helpUrl)));
    }

    private Disposable subscribeToLink(boolean openLink, @NonNull FragmentActivity activity,
                                       @NonNull View view, @Nullable ThrowingAction onValidLink,
                                       @Nullable ThrowingAction onInvalidLink) {

        Context context = view.getContext();

        if(openLink) {
            // The progress dialog is shown only for a click, and onComplete or onError dismisses
            // it.
            DialogHelper.getInstance().showProgressIfNotShowing(context);
        }

        return createLinkObservable()
                .subscribeWith(new ResultObserver<OptionalValue<String>>() {
                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        AppLog.logException(e);
                        // Fetch errors are logged and shown against the view as a generic error.
                        ApiErrors.showGenericError(e, view);
                    }

                    @Override
                    public void onNext(@NonNull OptionalValue<String> response) {
                        String link = response.value;

                        if(openLink) {
                            if (!SafeValues.isTextEmpty(link)) {
                                // The scheme is added here, and validation below is applied to the
                                // same value that gets parsed and opened.
                                String url = NetworkUtils.ensureHttpScheme(link);

                                if (InputValidator.isValidUrl(url)) {
                                    Uri uri = Uri.parse(url);

                                    try {
                                        openUri(activity, view, uri);
                                    } catch (Exception e) {
                                        AppLog.logException(e);
                                    }
                                } else {
                                    Context context = view.getContext();
                                    ToastUtils.makeToast(context, context.getString(StringIds.invalidLinkMessage));
                                }
                            } else {
                                // A null or empty link shows the same invalid-link toast as a link
                                // that fails URL validation.
                                Context context = view.getContext();
                                ToastUtils.makeToast(context, context.getString(StringIds.invalidLinkMessage));
                            }
                        } else {
                            // Uses the same scheme-adding and validation as the click path, so the
                            // callbacks match what a click would do.
                            if(isValidLink(link)) {
                                if(onValidLink != null) {
                                    try {
                                        // Exceptions thrown by the caller's actions are logged and
                                        // never reach the stream.
                                        onValidLink.run();
                                    } catch (Exception e) {
                                        AppLog.logException(e);
                                    }
                                }
                            } else {
                                if(onInvalidLink != null) {
                                    try {
                                        onInvalidLink.run();
                                    } catch (Exception e) {
                                        AppLog.logException(e);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private boolean isValidLink(@Nullable String link) {
        return !SafeValues.isTextEmpty(link)
                && InputValidator.isValidUrl(NetworkUtils.ensureHttpScheme(link));
    }

    private void openUri(@NonNull Context context, @NonNull View view, @NonNull Uri uri)
    {
        try {
            // AppConfig chooses between an ACTION_VIEW intent to an external app and the in-app
            // BrowserLauncher; failures such as no app handling the intent are logged.
            if (AppConfig.opensLinksExternally()) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())));
            }else{
                BrowserLauncher.open(context, uri.toString());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
