/*
 * Holds seven optional float subscores, each null by default, so any subset can be supplied.
 */
package com.ralnoto.tracker.legacy.model.beans

data class Subscores (
    val movement: Float? = null,
    val nutrition: Float? = null,
    val obesity: Float? = null,
    val sleep: Float? = null,
    val depression: Float? = null,
    val peldenia: Float? = null,
    val mindfulness: Float? = null
)
