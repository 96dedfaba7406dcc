/*
 * Wraps a disposable so it can be released later through dispose().
 */
package app.rx

import io.reactivex.disposables.Disposable

class DisposableHolder(private val disposable: Disposable) {
    fun dispose() {
        disposable.dispose()
    }
}
