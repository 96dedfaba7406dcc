/*
 * Carries a weight measurement to upload, using the SerializedName keys, and implements time,
 * originId and source for BaseUploadResource.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * originId is a var, so it can be assigned after construction.
 */
data class WeightToUploadNetwork(

    @SerializedName("time")
    override val time: Date,

    @SerializedName("mass")
    val mass: Float,

    @SerializedName("fatMass")
    var fatMass: Float? = null,

    @SerializedName("originId")
    override var originId: String?,

    @SerializedName("source")
    override val source: String?,

    ) : BaseUploadResource()
