/*
 * Pairs a language with its text value; both fields are non-null.
 */
package com.ralnoto.tracker.shared.network.models

data class LocalizationModel(
    val language: String,
    val value: String
)
