package com.fenveria.network.model

import u7.c_2

/**
 * All three fields are non-null Strings; nothing here checks which values they hold.
 */
data class AggregatesNetwork(
    @c_2("participantOperator")
    val participantOperator: String,
    @c_2("field")
    val field: String,
    @c_2("teamOperator")
    val teamOperator: String
)
