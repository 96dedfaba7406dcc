package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Mapped network object for blood pressure data.
 * @property systolic The systolic value
 * @property diastolic The diastolic value
 */
data class BloodPressureNetwork(
    @SerializedName("id")
    override val id: String,
    @SerializedName(value = "kind")
    val kind: String,
    @SerializedName(value = "subject")
    val subject: EntityNetwork,
    @SerializedName(value = "valid")
    val valid: Boolean,
    @SerializedName(value = "sharing")
    val sharing: SharingNetwork,
    @SerializedName(value = "modificationTime")
    val modificationTime: Date,
    @SerializedName(value = "time")
    override val time: Date,
    @SerializedName(value = "originId")
    override val originId: String?,
    @SerializedName(value = "systolic")
    val systolic: Float,
    @SerializedName(value = "diastolic")
    val diastolic: Float,
    @SerializedName(value = "links")
    override val links: List<LinkNetwork>,
    @SerializedName(value = "source")
    override val source: String?
) : BaseSourceNetwork()
