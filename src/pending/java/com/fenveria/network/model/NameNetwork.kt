package com.fenveria.network.model

import u7.c_2

/**
 * All three name parts are non-null strings, so none may be absent.
 */
data class NameNetwork(
    @c_2("displayName")
    val displayName: String,
    @c_2("lastName")
    val lastName: String,
    @c_2("firstName")
    val firstName: String
)
