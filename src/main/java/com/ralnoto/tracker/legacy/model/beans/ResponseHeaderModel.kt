/*
 * Mutable holder that retrieveResponseHeader fills with the raw Date header.
 */
package com.ralnoto.tracker.legacy.model.beans

data class ResponseHeaderModel(var timeUtc: String?)
