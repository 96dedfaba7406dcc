/*
 * Receives the fallback stream for ObservableMerger.merge and forwards it into the shared emitter,
 * keeping the latest fallback value so PrimaryObserver can merge against it. The shared done flags
 * mean whichever observer finishes second ends the stream, and a held primary error is released
 * here.
 */
package com.ralnoto.tracker.legacy.utils

import io.reactivex.ObservableEmitter
import observers.ResultObserver
import java.util.concurrent.atomic.AtomicBoolean

class FallbackObserver<T : Any>(
    private val emitter: ObservableEmitter<T>,
    private val primaryDone: AtomicBoolean,
    private val primaryErrors: MutableList<Throwable>,
    private val fallbackDone: AtomicBoolean,
    private val fallbackValues: MutableList<T>,
    private val primaryValues: MutableList<T>,
    private val merger: ObservableMerger.Merger<T>
) : ResultObserver<T>() {

    override fun onComplete() {
        // The downstream ends here only if primary has already ended; otherwise PrimaryObserver
        // ends it later when it sees fallbackDone.
        if (!emitter.isDisposed && primaryDone.get()) {
            when {
                primaryErrors.isNotEmpty() -> emitter.onError(primaryErrors[0])
                else -> emitter.onComplete()
            }
        }
        fallbackDone.set(true)
    }

    override fun onError(e: Throwable) {
        AppLog.logException(e)
        fallbackDone.set(true)
        if (!emitter.isDisposed && primaryErrors.isNotEmpty()) {
            emitter.onError(primaryErrors[0])
        }
    }

    override fun onNext(item: T) {
        if (!emitter.isDisposed) {
            when {
                // Slot 0 holds only the newest fallback value.
                fallbackValues.isEmpty() -> fallbackValues.add(0, item)
                else -> fallbackValues[0] = item
            }
            emitter.onNext(
                when {
                    primaryValues.isNotEmpty() -> merger.merge(primaryValues[0], item)
                    else -> merger.merge(null, item)
                }
            )
        }
    }
}
