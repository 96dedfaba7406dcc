package com.fenveria.network.model.request

import u7.c_2

/**
 * Body for account creation; scope and relation default to "all" and "manual" when the caller
 * omits them.
 */
data class CreationUserData(
    @c_2("email")
    val email: String,
    @c_2("password")
    val password: String,
    @c_2("scope")
    val scope: String = "all",
    @c_2("relation")
    val relation: String = "manual"
)
