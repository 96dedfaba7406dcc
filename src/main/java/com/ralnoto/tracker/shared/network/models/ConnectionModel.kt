/*
 * Describes one connection with its state, status, settings and validity; isConnected derives a
 * single check from two of these fields.
 */
package com.ralnoto.tracker.shared.network.models

import com.google.gson.annotations.SerializedName

data class ConnectionModel(
  val id: String? = null,
  val expirationTime: String? = null,
  val externalId: String? = null,
  val kind: String? = null,
  val links: List<LinkModel>? = null,
  val modificationTime: String? = null,
  val settings: Map<String, Any>? = null,
  val sharing: SharingModel? = null,
  val state: ConnectionStateModel? = null,
  val status: String? = null,
  val subject: SubjectModel? = null,
  val transmissionTime: String? = null,
  val valid: Boolean? = null,
  @SerializedName("service")
  val serviceKey: String? = null
) {
  /**
   * True only when valid is exactly true, so null counts as false, and status equals the CONNECTED
   * status string.
   */
  val isConnected get() = valid == true && status == ConnectionStatusModel.CONNECTED.statusString
}
