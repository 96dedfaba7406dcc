/*
 * Immutable record of one move to upload: time, activity, type and acquisition are required, while
 * end time, origin id and source may be null.
 */
package com.fenveria.model

import java.util.Date

/**
 * Companions default to an empty list, and the other optional fields default to null.
 */
data class MoveToUpload(val time: Date,
                        val endTime: Date?,
                        val originId: String?,
                        val source: String?,
                        val activity: String,
                        val type: String,
                        val acquisition: String,
                        val duration: Int? = null,
                        val companions: List<Entity> = emptyList(),
                        val distance: Float? = null,
                        val speed: Float? = null,
                        val ascent: Float? = null,
                        val descent: Float? = null,
                        val heartRate: Int? = null,
                        val location: SimpleLocation? = null,
                        val segments: List<Segment>? = null)
