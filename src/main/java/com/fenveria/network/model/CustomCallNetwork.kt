/*
 * Describes one request by URL, headers, query parameters, body, fields and verb; every property
 * has a default, with verb GET and authHeader true.
 */
package com.fenveria.network.model

data class CustomCallNetwork(
    val url: String = "",
    val headers: Map<String, String> = mapOf(),
    val queryParams: Map<String, String> = mapOf(),
    val body: Any? = null,
    val fields: Map<String, String> = mapOf(),
    val verb: Verb = Verb.GET,
    val authHeader: Boolean = true
) {

    enum class Verb {
        GET,
        POST,
        DELETE
    }

}
