/*
 * Pages through lists of T: next passes a page and a Paginator to onSuccess, hasNext says whether
 * more remain, and getAll returns an Observable.
 */
package com.fenveria.model

import com.fenveria.core.error.FenveriaSdkException
import io.reactivex.Observable

interface Paginator<T> {
    @Throws(FenveriaSdkException::class)
    fun next(onSuccess: (List<T>, Paginator<T>) -> Unit, onError: ((FenveriaSdkException) -> Unit)?): Any?
    fun hasNext(): Boolean
    @Throws(FenveriaSdkException::class)
    fun getAll(params: Map<String, String>): Observable<List<T>>
}
