/*
 * Holds the answers gathered across the greeting pages in static state and posts them to the API
 * when submit is called. Each of the two data sets, lifestyles and feelings, is compared with a
 * copy of what was last sent, and a request is made only for a set that changed. A failed request
 * clears its sent copy so the next submit tries again. reset drops pending requests and starts all
 * four objects fresh.
 */
package com.ralnoto.tracker.legacy.features.greeting;

import android.view.View;

import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.model.beans.LifestyleResult;
import com.ralnoto.tracker.legacy.model.beans.LifestylesDatum;
import com.ralnoto.tracker.legacy.model.beans.PostLifestylesRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import observers.ResultObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LifestyleSubmitter {

    private static LifestylesDatum lifestyles = new LifestylesDatum();
    /**
     * The cast picks the Float-taking constructor overload.
     */
    private static Feelings feelings = new Feelings((Float) null);
    private static LifestylesDatum sentLifestyles = new LifestylesDatum();
    private static Feelings sentFeelings = new Feelings((Float) null);
    private static CompositeDisposable subscriptions = new CompositeDisposable();

    static void submit(View rootView) {
        List<Observable<?>> requests = new ArrayList<>();
        if (!lifestyles.equals(LifestyleSubmitter.sentLifestyles)) {
            // The time is stamped before the copy is taken, so the sent copy holds the same values
            // the request is built from.
            lifestyles.setTime(DateUtils2.formatIsoUtc(new Date(System.currentTimeMillis())));
            // The copy is recorded before the request runs, so a second submit while it is still
            // in flight does not send the same data again.
            LifestyleSubmitter.sentLifestyles = new LifestylesDatum(lifestyles);
            requests.add(
                ApiService.getInstance().postLifestyles(
                        new PostLifestylesRequest.PostLifestylesRequestBuilder()
                                .time(lifestyles.getTime())
                                .exerciseLevel(lifestyles.getExerciseLevel())
                                .custom(lifestyles.getCustom())
                                .build()
                ).doOnNext(response -> LifestyleSubmitter.onLifestyleSaved(response))
                 .doOnError(error -> LifestyleSubmitter.resetSentLifestyles(error))
            );
        }

        // Same rule for feelings, which are posted as the object itself rather than through a
        // builder.
        if (!feelings.equals(sentFeelings)) {
            feelings.setTime(DateUtils2.formatIsoUtc(new Date(System.currentTimeMillis())));
            sentFeelings = new Feelings(feelings);
            requests.add(
                ApiService.getInstance().postFeelings(feelings)
                    .doOnNext(response -> LifestyleSubmitter.onFeelingsSaved(response))
                    .doOnError(error -> LifestyleSubmitter.resetSentFeelings(error))
            );
        }

        // An empty request list still emits once so the chain completes normally
        subscriptions.add((Disposable)
            Observable.mergeDelayError(requests)
                .defaultIfEmpty(new Object())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(
                    new ResultObserver<Object>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Shown on rootView, which may be null when the page's parent was not
                            // a View.
                            ApiErrors.showErrorUnlessOffline(error, rootView, null);
                        }

                        @Override
                        public void onNext(Object response) {
                        }
                    }
                )
        );
    }

    /**
     * The setters only change the pending objects; nothing is sent until submit.
     */
    static void setCustom(LifestylesDatum.Custom custom) {
        lifestyles.setCustom(custom);
    }

    static void setExerciseLevel(int exerciseLevel) {
        lifestyles.setExerciseLevel(exerciseLevel);
    }

    static void setQ19(float q19) {
        feelings.setQ19(q19);
    }

    static void setQ22(float q22) {
        feelings.setQ22(q22);
    }

    static void setQ08(float q08) {
        feelings.setQ08(q08);
    }

    public static void reset() {
        // clear disposes any request still running but keeps the container usable for later
        // submits.
        subscriptions.clear();
        lifestyles = new LifestylesDatum();
        feelings = new Feelings((Float) null);
        sentLifestyles = new LifestylesDatum();
        sentFeelings = new Feelings((Float) null);
    }

    private static void onLifestyleSaved(LifestyleResult result) throws Exception {
    }

    private static void onFeelingsSaved(Feelings response) throws Exception {
    }

    // Forget the sent copy so the next submit sends the data again
    private static void resetSentLifestyles(Throwable error) throws Exception {
        sentLifestyles = null;
    }

    private static void resetSentFeelings(Throwable error) throws Exception {
        sentFeelings = null;
    }
}
