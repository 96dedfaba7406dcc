/*
 * Plain holder of an access token, an optional refresh token and an expiry value.
 */
package com.fenveria.model

data class Token(val accessToken: String, val refreshToken: String?, val expireTime: Long)
