/*
 * Holds one comment record decoded by Gson, each property bound to its JSON key through
 * SerializedName; it supplies the id and links that BaseNetwork declares, so it can be used
 * wherever a BaseNetwork is expected.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * The JSON key object is a Kotlin keyword, hence object_; time stays a raw string, while
 * expirationTime and modificationTime are decoded as Date.
 */
data class CommentNetwork(
    @SerializedName("object")
    val object_: EntityNetwork,
    @SerializedName("creator")
    val creator: EntityNetwork,
    @SerializedName("time")
    val time: String,
    @SerializedName("id")
    override val id: String,
    @SerializedName("sharing")
    val sharing: SharingNetwork,
    @SerializedName("kind")
    val kind: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("client")
    val client: EntityNetwork,
    @SerializedName("subject")
    val subject: EntityNetwork,
    @SerializedName("expirationTime")
    val expirationTime: Date,
    @SerializedName("links")
    override val links: List<LinkNetwork>,
    @SerializedName("modificationTime")
    val modificationTime: Date,
    @SerializedName("valid")
    val valid: Boolean
) : BaseNetwork()
