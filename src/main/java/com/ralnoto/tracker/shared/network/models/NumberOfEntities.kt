/*
 * Wraps one count, which Gson reads from the JSON key "*".
 */
package com.ralnoto.tracker.shared.network.models

import com.google.gson.annotations.SerializedName

data class NumberOfEntities (
    @SerializedName("*")
    val numberOfEntities: Int?
)
