/*
 * Holds a parsed token response; refresh token and expiry are var, so they can change after
 * parsing.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

data class TokenNetwork(
  @SerializedName("access_token") val accessToken: String,
  @SerializedName("refresh_token") var refreshToken: String?,
  @SerializedName("expires_in") var expiresInSeconds: Long
)
