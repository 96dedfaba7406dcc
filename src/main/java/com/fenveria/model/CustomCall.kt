/*
 * Holds one request's description as immutable values; Builder collects them through chained
 * setters, and build() copies whatever is set at that moment into a new CustomCall, so one builder
 * can produce several calls.
 */
package com.fenveria.model

/**
 * A request to any backend URL, built with Builder: verb, headers, query parameters, form fields
 * or a body, and whether the session's authorization header goes with it.
 */
data class CustomCall(
    val url: String,
    val headers: Map<String, String>,
    val queryParams: Map<String, String>,
    val body: Any?,
    val fields: Map<String, String>,
    val verb: Verb,
    val authHeader: Boolean
) {

    enum class Verb {
        GET,
        POST,
        DELETE
    }

    /**
     * Unset values fall back to an empty url and maps, no body, GET and no authorization header;
     * each setter replaces the whole value rather than merging maps.
     */
    class Builder(
        private var url: String = "",
        private var headers: Map<String, String> = mapOf(),
        private var queryParams: Map<String, String> = mapOf(),
        private var body: Any? = null,
        private var fields: Map<String, String> = mapOf(),
        private var verb: Verb = Verb.GET,
        private var authHeader: Boolean = false
    ) {
        fun url(url: String) = apply { this.url = url }
        fun headers(headers: Map<String, String>) = apply { this.headers = headers }
        fun queryParams(queryParams: Map<String, String>) = apply { this.queryParams = queryParams }
        fun body(body: Any?) = apply { this.body = body }
        fun fields(fields: Map<String, String>) = apply { this.fields = fields }
        fun verb(verb: Verb) = apply { this.verb = verb }
        fun authHeader(authHeader: Boolean) = apply { this.authHeader = authHeader }

        fun build() = CustomCall(url, headers, queryParams, body, fields, verb, authHeader)
    }
}
