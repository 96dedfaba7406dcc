package com.ralnoto.tracker.shared.network.models

/**
 * Client application representation.
 */
data class ClientModel(
  val id: String?,
  val links: List<LinkModel>,
  val kind: String?
)
