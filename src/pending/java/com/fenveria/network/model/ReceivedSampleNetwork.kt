package com.fenveria.network.model

import u7.c_2
import java.util.Date

/**
 * Only time, endTime and segment are non-null. Every measurement and position field is nullable,
 * so a sample can carry any subset of them.
 */
data class ReceivedSampleNetwork(
    @c_2("time") val time: Date,
    @c_2("endTime") val endTime: Date,
    @c_2("segment") val segment: Int,
    @c_2("distance") val distance: Float?,
    @c_2("speed") val speed: Float?,
    @c_2("ascent") val ascent: Float?,
    @c_2("heartRate") val heartRate: Int?,
    @c_2("energy") val energy: Float?,
    @c_2("power") val power: Float?,
    @c_2("normenergy") val normenergy: Float?,
    @c_2("normpower") val normpower: Float?,
    @c_2("lat") val lat: Float?,
    @c_2("lng") val lng: Float?,
    @c_2("elevation") val elevation: Float?
)
