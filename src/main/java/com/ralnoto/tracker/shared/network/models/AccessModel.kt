/*
 * Holds nullable access data: a method name, a salt and a list of codes.
 */
package com.ralnoto.tracker.shared.network.models

data class AccessModel(val method: String?, val salt: String?, val codes: List<String>?)
