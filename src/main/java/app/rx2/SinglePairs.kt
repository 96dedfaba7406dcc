/*
 * Pairs each item with the same-index item of another source, ending at the shorter source.
 */
package app.rx2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction

fun <T, U> Observable<T>.zip(other: ObservableSource<U>): Observable<Pair<T, U>> {
    return zipWith(other, BiFunction { t, u -> Pair(t, u) })
}
