package com.fenveria.network.model

import java.util.Date
import u7.c_2

/**
 * Each field is bound to a JSON key by the c_2 annotation on the backing field, so renaming a
 * property keeps the wire name. Non-null properties such as samples, splits, media and links must
 * be present in every payload. A nullable property such as endTime, duration or weather may be
 * absent. Id, time, originId, source and links override members of BaseSourceNetwork.
 */
data class MoveNetwork(
    @field:c_2("id") override val id: String,
    @field:c_2("kind") val kind: String,
    @field:c_2("subject") val subject: EntityNetwork,
    @field:c_2("valid") val valid: Boolean,
    @field:c_2("sharing") val sharing: SharingNetwork,
    @field:c_2("modificationTime") val modificationTime: Date,
    @field:c_2("time") override val time: Date,
    @field:c_2("endTime") val endTime: Date?,
    @field:c_2("originId") override val originId: String?,
    @field:c_2("source") override val source: String?,
    @field:c_2("activity") val activity: String,
    @field:c_2("type") val type: String,
    @field:c_2("acquisition") val acquisition: String,
    @field:c_2("duration") val duration: Int?,
    @field:c_2("distance") val distance: Float?,
    @field:c_2("speed") val speed: Float?,
    @field:c_2("ascent") val ascent: Float?,
    @field:c_2("descent") val descent: Float?,
    @field:c_2("heartRate") val heartRate: Int?,
    @field:c_2("segments") val segments: List<SegmentNetwork>?,
    @field:c_2("energy") val energy: Float?,
    @field:c_2("power") val power: Float?,
    @field:c_2("normenergy") val normenergy: Float?,
    @field:c_2("normpower") val normpower: Double?,
    @field:c_2("location") val location: LocationNetwork?,
    @field:c_2("bounds") val bounds: BoundsNetwork?,
    @field:c_2("samples") val samples: List<ReceivedSampleNetwork>,
    @field:c_2("splits") val splits: List<SplitNetwork>,
    @field:c_2("companions") val companions: List<EntityNetwork>,
    @field:c_2("weather") val weather: WeatherNetwork?,
    @field:c_2("logLikelihood") val logLikelihood: Long?,
    @field:c_2("probability") val probability: Long?,
    @field:c_2("decision") val decision: String?,
    @field:c_2("classification") val classification: String,
    @field:c_2("media") val media: List<MediaNetwork>,
    @field:c_2("links") override val links: List<LinkNetwork>
) : BaseSourceNetwork()
