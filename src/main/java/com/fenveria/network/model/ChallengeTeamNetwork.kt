/*
 * Holds one team within a challenge as parsed from JSON, including its rank, participant count and
 * a list of integer values. Every property is read-only.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class, so two instances are equal only when they are
 * the same object.
 */
class ChallengeTeamNetwork(
  @SerializedName("id")
  override val id: String,

  @SerializedName("kind")
  val kind: String,

  @SerializedName("subject")
  val subject: EntityNetwork,

  @SerializedName("valid")
  val valid: Boolean,

  @SerializedName("sharing")
  val sharing: SharingNetwork,

  @SerializedName("modificationTime")
  val modificationTime: Date,

  // Trailing underscore because "object" is a Kotlin keyword
  @SerializedName("object")
  val object_: EntityNetwork,

  @SerializedName("name")
  val name: String,

  @SerializedName("participantCount")
  val participantCount: Int,

  @SerializedName("rank")
  val rank: Int,

  @SerializedName("values")
  val values: List<Int>,

  @SerializedName("links")
  override val links: List<LinkNetwork>,

  ) : BaseNetwork()
