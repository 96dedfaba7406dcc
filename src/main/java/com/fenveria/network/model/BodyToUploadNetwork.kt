/*
 * Body data sent for upload, which Gson maps to JSON keys through the SerializedName annotations.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * originId is a var, so it can be reassigned after construction, and sharing is null unless given.
 */
data class BodyToUploadNetwork(
    @SerializedName("time")
    override val time: Date,

    @SerializedName("dateOfBirth")
    val dateOfBirth: String,

    @SerializedName("sex")
    val sex: String,

    @SerializedName("height")
    val height: Float,

    @SerializedName("originId")
    override var originId: String?,

    @SerializedName("source")
    override val source: String?,

    @SerializedName("sharing")
    val sharing: SharingNetwork? = null,
) : BaseUploadResource()
