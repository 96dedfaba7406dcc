package com.fenveria.storage.model

import json.JsonFieldName

/**
 * A null token means there is no session, and auto refresh is on unless it is turned off.
 */
data class FenveriaSessionEntity(
    val token: TokenEntity?,
    val autoRefreshToken: Boolean = true
) {
    /**
     * The JSON names are snake_case keys, which differ from the Kotlin property names.
     */
    data class TokenEntity(
        @JsonFieldName("access_token")
        val accessToken: String,
        @JsonFieldName("refresh_token")
        var refreshToken: String?,
        @JsonFieldName("expire_time")
        var expireTime: Long,
        @JsonFieldName("refresh_time")
        var refreshTime: Long
    )
}
