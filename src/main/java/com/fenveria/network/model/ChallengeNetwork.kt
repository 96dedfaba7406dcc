/*
 * Holds one challenge as Gson reads it from JSON, with each property bound to its key by
 * @SerializedName. It extends BaseNetwork and overrides that base's id and links. Only
 * description, custom and sharing are declared nullable. Nested objects such as entities, media,
 * conditions and parameters use their own network models.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover every property. Because most properties are
 * var, changing one after parsing changes the hash of any copy already stored in a hash-based
 * collection.
 */
data class ChallengeNetwork(
  @SerializedName("id")
  override val id: String,

  @SerializedName("aggregates")
  var aggregates: List<AggregatesNetwork>,

  @SerializedName("conditions")
  var conditions: List<ConditionsNetwork>,

  @SerializedName("modificationTime")
  var modificationTime: Date,

  @SerializedName("collection")
  var collection: String,

  @SerializedName("valid")
  var valid: Boolean,

  @SerializedName("client")
  var client: EntityNetwork,

  @SerializedName("participantCount")
  var participantCount: Int,

  @SerializedName("teamCount")
  var teamCount: Int,

  @SerializedName("media")
  var media: List<MediaNetwork>,

  @SerializedName("hasTeams")
  var hasTeams: Boolean,

  @SerializedName("subject")
  var subject: EntityNetwork,

  @SerializedName("name")
  var name: String,

  @SerializedName("creator")
  var creator: EntityNetwork,

  @SerializedName("endTime")
  var endTime: Date,

  @SerializedName("description")
  var description: String?,

  @SerializedName("showTime")
  var showTime: Date,

  @SerializedName("parameters")
  var parameters: List<KeyValueNetwork>,

  @SerializedName("expirationTime")
  var expirationTime: Date,

  @SerializedName("kind")
  var kind: String,

  @SerializedName("links")
  override var links: List<LinkNetwork>,

  @SerializedName("startTime")
  var startTime: Date,

  @SerializedName("custom")
  var custom: ChallengeCustomNetwork?,

  @SerializedName("sharing")
  var sharing: SharingNetwork?
) : BaseNetwork()
