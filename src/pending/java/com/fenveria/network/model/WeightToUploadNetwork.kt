package com.fenveria.network.model

import java.util.Date
import serialization.JsonField

/**
 * Upload form of a weight entry, keeping only time, mass, fatMass, originId and source. originId
 * is a var, so it can be set after construction.
 */
data class WeightToUploadNetwork(

    @JsonField("time")
    override val time: Date,

    @JsonField("mass")
    val mass: Float,

    @JsonField("fatMass")
    var fatMass: Float? = null,

    @JsonField("originId")
    override var originId: String?,

    @JsonField("source")
    override val source: String?,

    ) : BaseUploadResource()
