package com.fenveria.network.model

import u7.c_2
import java.util.Date

/**
 * Holds only time and endTime. Nothing here checks that endTime follows time.
 */
data class SegmentNetwork(
    @c_2("time") val time: Date,
    @c_2("endTime") val endTime: Date
)
