/*
 * Common contract that lets each sync step expose its work as an RxJava Observable of T.
 */
package app.sync2

import io.reactivex.Observable

interface SyncTask<T> {
    fun toObservable(): Observable<T>
}
