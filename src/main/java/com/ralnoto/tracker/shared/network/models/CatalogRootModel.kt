/*
 * Wraps the catalog's top-level list of links, which may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class CatalogRootModel(
    val links: List<LinkModel>?
)
