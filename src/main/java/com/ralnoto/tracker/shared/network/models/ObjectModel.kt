/*
 * Holds an object's id, kind and links; every field is mutable and may be null.
 */
package com.ralnoto.tracker.shared.network.models

data class ObjectModel(var id: String? = null, var kind: String? = null, var links: List<LinkModel>? = null)
