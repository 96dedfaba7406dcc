/*
 * Holds one key and value pair, and either may be null.
 */
package com.fenveria.points.data.models

data class LabelModel(
    val key: String?,
    val value: String?
)
