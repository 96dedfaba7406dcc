/*
 * Unwraps a Retrofit Result and records the response Date header into outResponseHeader before
 * checking success. Failed HTTP responses still set timeUtc, which becomes null when the header is
 * absent.
 */
@file:JvmName("ResponseHeaderModelKt")

package com.ralnoto.tracker.legacy.model.beans

import retrofit2.HttpException
import retrofit2.adapter.rxjava2.Result

fun <T> retrieveResponseHeader(result: Result<T>, outResponseHeader: ResponseHeaderModel): T {
    // Error results throw before the header is read, so timeUtc keeps its earlier value.
    if (result.isError) {
        throw result.error()!!
    }

    val retrievedDateHeader = result.response()?.headers()?.get("Date")
    outResponseHeader.timeUtc = retrievedDateHeader

    val response = result.response() ?: throw NullPointerException("Response is null")

    if (!response.isSuccessful) {
        throw HttpException(response)
    }

    return response.body() ?: throw NullPointerException("Response body is null")
}
