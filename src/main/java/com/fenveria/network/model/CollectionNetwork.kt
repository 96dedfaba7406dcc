/*
 * Wraps a list of items of type T together with the links that come with it.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName

/**
 * Gson cannot see T at runtime, so parsing needs a TypeToken that names it.
 */
data class CollectionNetwork<T>(
  @SerializedName("data")
  val data: List<T>,

  @SerializedName("links")
  override val links: List<LinkNetwork>
) : ObjectWithLinksNetwork()
