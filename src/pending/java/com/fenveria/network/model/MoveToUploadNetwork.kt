package com.fenveria.network.model

import java.util.Date
import u7.c_2

/**
 * Each property is mapped by its c_2 key; time, originId and source override BaseUploadResource,
 * and endTime and segments have no default, so callers must pass them even when null.
 */
data class MoveToUploadNetwork(
	@c_2("time")
	override val time: Date,
	@c_2("endTime")
	val endTime: Date?,
	@c_2("originId")
	override val originId: String?,
	@c_2("source")
	override val source: String?,
	@c_2("activity")
	val activity: String,
	@c_2("type")
	val type: String,
	@c_2("acquisition")
	val acquisition: String,
	@c_2("duration")
	val duration: Int? = null,
	@c_2("companions")
	val companions: List<EntityNetwork> = emptyList(),
	@c_2("distance")
	val distance: Float? = null,
	@c_2("speed")
	val speed: Float? = null,
	@c_2("ascent")
	val ascent: Float? = null,
	@c_2("descent")
	val descent: Float? = null,
	@c_2("heartRate")
	val heartRate: Int? = null,
	@c_2("location")
	val location: LocationNetwork? = null,
	@c_2("segments")
	val segments: List<SegmentNetwork>?
) : BaseUploadResource()
