/*
 * Maps a health score JSON object through Gson: the score, its confidence bounds, uncertainty,
 * validity and times, plus nested subject, creator, sharing, subscores and components objects.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only links and id override BaseNetwork. modificationTime and expirationTime are non-null
 * java.util.Date fields, while date stays a raw String, so only the first two go through Gson's
 * Date parsing.
 */
data class HealthScoreNetwork(
    @SerializedName("subscores") val subscores:SubscoresNetwork,
    @SerializedName("links") override val links: List<LinkNetwork>,
    @SerializedName("modificationTime") val modificationTime:java.util.Date,
    @SerializedName("id") override val id: String,
    @SerializedName("valid") val valid:Boolean,
    @SerializedName("confidenceUpper") val confidenceUpper:Int,
    @SerializedName("date") val date:String,
    @SerializedName("subject") val subject:EntityNetwork,
    @SerializedName("expirationTime") val expirationTime: java.util.Date,
    @SerializedName("sharing") val sharing:SharingNetwork,
    @SerializedName("components") val components:ComponentNetwork,
    @SerializedName("uncertainty") val uncertainty:Int,
    @SerializedName("score") val score:Int,
    @SerializedName("confidenceLower") val confidenceLower: Int,
    @SerializedName("kind") val kind: String,
    @SerializedName("creator") val creator:EntityNetwork
):BaseNetwork()
