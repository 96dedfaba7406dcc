package com.fenveria.network.model

import u7.c_2

/**
 * The version field is a non-null Int, so it has no absent state.
 */
data class ApiNetwork(
    @c_2("version")
    val version: Int
)
