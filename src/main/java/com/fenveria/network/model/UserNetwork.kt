/*
 * Maps a user JSON object through Gson, parsing nested client, creator, name and link objects into
 * their own types and time fields into java.util.Date. Profile fields from email onward are
 * nullable, so responses omitting them still fit.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Overrides links and id from BaseNetwork, so a user can be passed wherever that base type is
 * expected.
 */
data class UserNetwork(
  @SerializedName("kind") val kind: String,
  @SerializedName("public") val `public`: Boolean,
  @SerializedName("client") val client: EntityNetwork,
  @SerializedName("links") override val links: List<LinkNetwork>,
  @SerializedName("id") override val id: String,
  @SerializedName("creator") val creator: EntityNetwork,
  @SerializedName("expirationTime") val expirationTime: Date,
  @SerializedName("valid") val valid: Boolean,
  @SerializedName("modificationTime") val modificationTime: Date,
  @SerializedName("relation") val relation: String,
  @SerializedName("email") val email: String?,
  @SerializedName("name") val name: NameNetwork?,
  @SerializedName("termsOfUse") val termsOfUse: String?,
  @SerializedName("joinTime") val joinTime: Date?,
  @SerializedName("about") val about: String?,
  @SerializedName("timezone") val timezone: String?,
  @SerializedName("language") val language: String?,
  @SerializedName("emailConfirmed") val emailConfirmed: Boolean?
) : BaseNetwork()
