/*
 * Holds the session token in the shape Gson maps from JSON, where the snake_case SerializedName
 * keys name the fields. The token may be null, and auto-refresh defaults to on.
 */
package com.fenveria.storage.model

import com.google.gson.annotations.SerializedName

data class FenveriaSessionEntity(
    val token: TokenEntity?,
    val autoRefreshToken: Boolean = true
) {
    data class TokenEntity(
        @SerializedName("access_token")
        val accessToken: String,
        @SerializedName("refresh_token")
        var refreshToken: String?,
        @SerializedName("expire_time")
        var expireTime: Long,
        @SerializedName("refresh_time")
        var refreshTime: Long
    )
}
