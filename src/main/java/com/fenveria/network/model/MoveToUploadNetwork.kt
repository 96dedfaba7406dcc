package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Each property is mapped by its SerializedName key; time, originId and source override BaseUploadResource,
 * and endTime and segments have no default, so callers must pass them even when null.
 */
data class MoveToUploadNetwork(
	@SerializedName("time")
	override val time: Date,
	@SerializedName("endTime")
	val endTime: Date?,
	@SerializedName("originId")
	override val originId: String?,
	@SerializedName("source")
	override val source: String?,
	@SerializedName("activity")
	val activity: String,
	@SerializedName("type")
	val type: String,
	@SerializedName("acquisition")
	val acquisition: String,
	@SerializedName("duration")
	val duration: Int? = null,
	@SerializedName("companions")
	val companions: List<EntityNetwork> = emptyList(),
	@SerializedName("distance")
	val distance: Float? = null,
	@SerializedName("speed")
	val speed: Float? = null,
	@SerializedName("ascent")
	val ascent: Float? = null,
	@SerializedName("descent")
	val descent: Float? = null,
	@SerializedName("heartRate")
	val heartRate: Int? = null,
	@SerializedName("location")
	val location: LocationNetwork? = null,
	@SerializedName("segments")
	val segments: List<SegmentNetwork>?
) : BaseUploadResource()
