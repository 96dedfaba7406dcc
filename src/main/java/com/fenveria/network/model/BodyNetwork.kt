package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * basic body data: date of birth, sex, height
 */
data class BodyNetwork(
    @SerializedName("time")
    override val time: Date,

    @SerializedName("dateOfBirth")
    val dateOfBirth: String,

    @SerializedName("sex")
    val sex: String,

    @SerializedName("height")
    val height: Float,

    @SerializedName("sharing")
    val sharing: SharingNetwork? = null,

    @SerializedName("creator")
    val creator: EntityNetwork? = null,

    @SerializedName("links")
    override val links: List<LinkNetwork>,

    @SerializedName("id")
    override val id: String = "",

    @SerializedName("originId")
    override val originId: String?,

    @SerializedName("expirationTime")
    val expirationTime: Date? = null,

    @SerializedName("modificationTime")
    val modificationTime: Date? = null,

    @SerializedName("subject")
    val subject: EntityNetwork? = null,

    @SerializedName("valid")
    val valid: Boolean? = null,

    @SerializedName("client")
    val client: EntityNetwork? = null,

    @SerializedName("kind")
    val kind: String? = null,

    @SerializedName("source")
    override val source: String?,
) : BaseSourceNetwork()
