package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Each field is bound to a JSON key by the SerializedName annotation on the backing field, so renaming a
 * property keeps the wire name. Non-null properties such as samples, splits, media and links must
 * be present in every payload. A nullable property such as endTime, duration or weather may be
 * absent. Id, time, originId, source and links override members of BaseSourceNetwork.
 */
data class MoveNetwork(
    @field:SerializedName("id") override val id: String,
    @field:SerializedName("kind") val kind: String,
    @field:SerializedName("subject") val subject: EntityNetwork,
    @field:SerializedName("valid") val valid: Boolean,
    @field:SerializedName("sharing") val sharing: SharingNetwork,
    @field:SerializedName("modificationTime") val modificationTime: Date,
    @field:SerializedName("time") override val time: Date,
    @field:SerializedName("endTime") val endTime: Date?,
    @field:SerializedName("originId") override val originId: String?,
    @field:SerializedName("source") override val source: String?,
    @field:SerializedName("activity") val activity: String,
    @field:SerializedName("type") val type: String,
    @field:SerializedName("acquisition") val acquisition: String,
    @field:SerializedName("duration") val duration: Int?,
    @field:SerializedName("distance") val distance: Float?,
    @field:SerializedName("speed") val speed: Float?,
    @field:SerializedName("ascent") val ascent: Float?,
    @field:SerializedName("descent") val descent: Float?,
    @field:SerializedName("heartRate") val heartRate: Int?,
    @field:SerializedName("segments") val segments: List<SegmentNetwork>?,
    @field:SerializedName("energy") val energy: Float?,
    @field:SerializedName("power") val power: Float?,
    @field:SerializedName("normenergy") val normenergy: Float?,
    @field:SerializedName("normpower") val normpower: Double?,
    @field:SerializedName("location") val location: LocationNetwork?,
    @field:SerializedName("bounds") val bounds: BoundsNetwork?,
    @field:SerializedName("samples") val samples: List<ReceivedSampleNetwork>,
    @field:SerializedName("splits") val splits: List<SplitNetwork>,
    @field:SerializedName("companions") val companions: List<EntityNetwork>,
    @field:SerializedName("weather") val weather: WeatherNetwork?,
    @field:SerializedName("logLikelihood") val logLikelihood: Double?,
    @field:SerializedName("probability") val probability: Double?,
    @field:SerializedName("decision") val decision: String?,
    @field:SerializedName("classification") val classification: String,
    @field:SerializedName("media") val media: List<MediaNetwork>,
    @field:SerializedName("links") override val links: List<LinkNetwork>
) : BaseSourceNetwork()
