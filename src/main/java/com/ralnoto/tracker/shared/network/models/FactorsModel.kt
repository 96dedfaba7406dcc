/*
 * Holds one nullable password flag, so null is kept apart from false.
 */
package com.ralnoto.tracker.shared.network.models

data class FactorsModel(
        val password: Boolean?
)
