/*
 * Receives the primary stream and emits each value into the shared emitter, merged with the newest
 * fallback value when one exists. A primary error is forwarded at once only if the fallback has
 * already finished; otherwise it is stored for FallbackObserver to emit when the fallback ends.
 */
package com.ralnoto.tracker.legacy.utils

import io.reactivex.ObservableEmitter
import observers.ResultObserver
import java.util.concurrent.atomic.AtomicBoolean

class PrimaryObserver<T : Any>(
    private val emitter: ObservableEmitter<T>,
    private val fallbackDone: AtomicBoolean,
    private val primaryDone: AtomicBoolean,
    private val primaryErrors: MutableList<Throwable>,
    private val primaryValues: MutableList<T>,
    private val fallbackValues: MutableList<T>,
    private val merger: ObservableMerger.Merger<T>
) : ResultObserver<T>() {

    override fun onComplete() {
        if (!emitter.isDisposed && fallbackDone.get()) {
            emitter.onComplete()
        }
        // The flag is set after the check, so the observer that finishes later is the one that
        // ends the stream.
        primaryDone.set(true)
    }

    override fun onError(e: Throwable) {
        AppLog.logException(e)
        if (!emitter.isDisposed && fallbackDone.get()) {
            emitter.onError(e)
        } else {
            primaryErrors.add(e)
        }
        primaryDone.set(true)
    }

    override fun onNext(item: T) {
        if (!emitter.isDisposed) {
            when {
                primaryValues.isEmpty() -> primaryValues.add(0, item)
                else -> primaryValues[0] = item
            }
            emitter.onNext(
                when {
                    fallbackValues.isNotEmpty() -> merger.merge(item, fallbackValues[0])
                    else -> item
                }
            )
        }
    }
}
