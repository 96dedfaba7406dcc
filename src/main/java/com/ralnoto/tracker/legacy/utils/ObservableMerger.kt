/*
 * Combines two Observables into one that emits merged values and ends only after both sources have
 * ended. Both sources are subscribed on the io scheduler and observed on the main thread with
 * errors delayed. The two observers share the lists and flags created for each subscription, and
 * because both are observed on the main thread their callbacks never overlap.
 */
package com.ralnoto.tracker.legacy.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import schedulers.AppSchedulers
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

object ObservableMerger {
    // Emits primary values merged with the latest fallback value; a primary error is held back until the fallback has finished.
    @JvmStatic
    fun <T : Any> merge(primary: Observable<T>, fallback: Observable<T>, merger: Merger<T>): Observable<T> = Observable.create { emitter ->
        val primaryErrors: MutableList<Throwable> = ArrayList()
        val primaryValues: MutableList<T> = ArrayList(1)
        val fallbackValues: MutableList<T> = ArrayList(1)
        val primaryDone = AtomicBoolean()
        val fallbackDone = AtomicBoolean()
        val disposables = CompositeDisposable()
        // Disposing the merged stream disposes both upstream subscriptions collected here.
        emitter.setDisposable(disposables)
        fallback.subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnSubscribe { disposables.add(it) }
            .subscribeWith(FallbackObserver(emitter, primaryDone, primaryErrors, fallbackDone, fallbackValues, primaryValues, merger))
        primary.subscribeOn(AppSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnSubscribe { disposables.add(it) }
            .subscribeWith(PrimaryObserver(emitter, fallbackDone, primaryDone, primaryErrors, primaryValues, fallbackValues, merger))
    }

    interface Merger<T> {
        /**
         * primary is null when only the fallback has emitted so far.
         */
        fun merge(primary: T?, fallback: T?): T
    }
}
