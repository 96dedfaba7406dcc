package com.fenveria.network.model

import u7.c_2

/**
 * Both version and name are required non-null strings under their keys.
 */
data class PlatformNetwork(
    @c_2("version")
    val version: String,
    @c_2("name")
    val name: String
)
