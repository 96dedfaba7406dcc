package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Mapped network object for blood pressure data.
 * @property systolic The systolic value
 * @property diastolic The diastolic value
 * @property originId the ID of the original data
 */
data class BloodPressureToUploadNetwork(
    @SerializedName(value = "time")
    override val time: Date,
    @SerializedName(value = "systolic")
    val systolic: Float,
    @SerializedName(value = "diastolic")
    val diastolic: Float,
    @SerializedName(value = "originId")
    override var originId: String,
    @SerializedName(value = "source")
    override val source: String
) : BaseUploadResource()
