/*
 * Wraps one nullable NumberOfEntities value under the counts field.
 */
package com.ralnoto.tracker.shared.network.models

data class CountsModel(
        val counts: NumberOfEntities?
)
