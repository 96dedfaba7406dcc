/*
 * Wraps a list of items with their links, turning each link into a Link bean and exposing both
 * through the ItemLinks and ItemsRetriever annotated methods.
 */
package com.ralnoto.tracker.shared.network.models

import app.item.reflect.ItemLinks
import app.item.reflect.ItemsRetriever
import com.ralnoto.tracker.legacy.model.beans.Link

data class CollectionModel<out T>(
    val data: List<T>,
    val links: List<LinkModel>,
) {

  /**
   * asList wraps the array rather than copying it, so changes to the array show through data.
   */
  constructor(models: Array<T>, links: List<LinkModel> = emptyList())
      : this(models.asList(), links)

  @ItemLinks
  fun cachingLinks():List<Link> {
    return links.map { Link.Builder().href(it?.href).rel(it?.rel).build() }
  }

  @ItemsRetriever
  fun cachingModels():List<T> {
    return data
  }

  companion object {
    fun<T> empty(): CollectionModel<T> {
      return CollectionModel(emptyList(), emptyList());
    }
  }
}
