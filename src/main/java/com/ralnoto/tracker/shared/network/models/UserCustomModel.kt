/*
 * Holds optional user profile values in one data class; each property is nullable and defaults to
 * null, so callers can name any subset and leave the rest unset.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * Only dataconsent and awoJoinedStatus are var. Changing either after construction also changes
 * equals and hashCode, since a data class derives both from every constructor property.
 */
data class UserCustomModel(
  val country: String? = null,
  val city: String? = null,
  val twitterUrl: String? = null,
  val blogUrl: String? = null,
  val facebookUrl: String? = null,
  val insuranceId: String? = null,
  val fenveriaAchievementTime: String? = null,
  val movementAchievementTime: String? = null,
  val challengeSeenTime: String? = null,
  val employeeStatus: String? = null,
  val hideNotifications: Boolean? = null,
  val legalcheck: Boolean? = null,
  val county: String? = null,
  val customerStatus: String? = null,
  val articleSeenTime: String? = null,
  val newsletter: Boolean? = null,
  val agentId: String? = null,
  val facebookId: String? = null,
  val lineId: String? = null,
  val supportEmail: String? = null,
  val lockedHealthscore: Boolean? = null,
  var dataconsent: Boolean? = null,
  var awoJoinedStatus: String? = null,
)
