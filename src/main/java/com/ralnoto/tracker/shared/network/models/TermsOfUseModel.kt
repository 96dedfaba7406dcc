/*
 * Carries only a terms-of-use version string, which may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class TermsOfUseModel(
    val version: String?,
)
