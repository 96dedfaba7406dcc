/*
 * Deletes the user's account as one RxJava chain: an optional sign-out, then a profile update,
 * then the delete request. A successful delete response wipes the app's files and cache and shows
 * a dialog. Sign-out runs only when a user id is stored, and its failure is swallowed so the chain
 * goes on. The delete observable is created up front but is subscribed through flatMap only after
 * the profile update emits. Network work is subscribed on the io scheduler and results arrive on
 * the main thread, so the observer's dialog and view work runs on the main thread.
 */
package com.ralnoto.tracker.legacy.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.analytics.events.UserActionType;

import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import deeplinking.DeeplinkingLauncher;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Completable;

import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.net.links.NetworkClients;

import io.reactivex.disposables.Disposable;

import observers.ResultObserver;

import okhttp3.ResponseBody;

import retrofit2.Response;

import sync.SyncScheduler;

public class AccountDeleter {

    public static Disposable deleteAccount(@Nullable FragmentActivity activity, @Nullable View decor) {
        // An empty stored user id starts the chain with an already-completed Completable.
        // Otherwise signOut runs and clears the stored id only when it completes, and
        // onErrorComplete turns any sign-out error into completion so deletion still proceeds.
        Completable source = TextUtils.isEmpty(MainApplication.getInstance().getSettings().getUserId()) ?
                Completable.complete() :
                ApiService.getInstance().signOut()
                        .doOnComplete(AccountDeleter::clearUserId)
                        .onErrorComplete();
        // The profile is set to an empty terms-of-use value and non-public before deletion; if
        // this update emits no result, the delete request is never sent.
        UserProfileRequest request = new UserProfileRequest();
        request.setTermsOfUse("");
        request.setThePublic(false);
        Observable<UserProfileResult> profileUpdateObservable = ApiService.getInstance().updateUserProfile(request);
        Observable<Response<ResponseBody>> deleteObservable = ApiService.getInstance().deleteAccount();
        // Runs at call time, before any network step, so scheduled sync is cancelled even if
        // deletion later fails.
        SyncScheduler.cancelAll(MainApplication.getInstance());

        // andThen subscribes the profile update only after sign-out completes, flatMap ignores the
        // profile result and sends the delete, and filter drops null responses. The returned
        // Disposable lets the caller cancel the whole chain.
        return source.andThen(profileUpdateObservable)
                .flatMap(userProfileResult -> passThroughDeleteRequest(deleteObservable, userProfileResult))
                .filter(AccountDeleter::isResponsePresent)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Only a 2xx response tracks analytics, resets deeplinking and wipes the
                        // files and cache directories. A failure during the wipe is only logged,
                        // so the dialog step below still runs.
                        if (response.isSuccessful()) {
                            MainApplication.getInstance().getAnalyticsTracker().trackAction(UserActionType.ACCOUNT_DELETED, null);
                            DeeplinkingLauncher.reset();
                            try {
                                OwnershipUtils.deleteRecursively(MainApplication.getInstance().getFilesDir().listFiles());
                                OwnershipUtils.deleteRecursively(MainApplication.getInstance().getCacheDir().listFiles());
                            } catch (Exception e) {
                                AppLog.logException(e);
                            }
                        }
                        // Without an activity no dialog is shown. A non-2xx response arrives here
                        // through onNext as a Retrofit Response, not through onError.
                        if (activity != null) {
                            if (response.isSuccessful()) {
                                DialogHelper.getInstance().showAccountDeleted(activity);
                            } else if (response.errorBody() != null) {
                                DialogHelper.getInstance()
                                        .showMessage(activity, activity.getString(StringIds.errorTitle),
                                                activity.getString(StringIds.accountDeletionError));
                                // errorBody().string() reads the body stream, so it can be read
                                // only once here; an IOException is only logged.
                                try {
                                    AppLog.logInfo("Delete account " + response.errorBody().string());
                                } catch (IOException e) {
                                    AppLog.logException(e);
                                }
                            }
                        }
                    }

                    // Retry action handed to ApiErrors: it clicks the delete-account button under
                    // decor, so a retry restarts through that button's own handler.
                    private void clickButton(View decor, View v) {
                        decor.findViewById(ViewIds.deleteAccountButton).performClick();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Errors reaching here come from the profile update or delete calls, since
                        // sign-out errors were already turned into completion. They are shown only
                        // when a decor view was given.
                        if (decor != null) {
                            ApiErrors.showErrorUnlessOffline(e, decor, v -> clickButton(decor, v));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs as the doOnComplete action of signOut, so the id is cleared only after a successful
     * sign-out; the throws clause matches the Rx Action signature.
     */
    private static void clearUserId() throws Exception {
        MainApplication.getInstance().getSettings().setUserId("");
    }

    /**
     * flatMap mapper that ignores the profile result and returns the same delete observable for
     * every emission.
     */
    private static ObservableSource<? extends Response<ResponseBody>> passThroughDeleteRequest(Observable<Response<ResponseBody>> deleteObservable, UserProfileResult userProfileResult) throws Exception {
        return deleteObservable;
    }

    /**
     * filter predicate: only non-null responses reach onNext.
     */
    private static boolean isResponsePresent(Response<ResponseBody> response) throws Exception {
        return response != null;
    }


}
