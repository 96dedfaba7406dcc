package com.fenveria.model

/**
 * A related resource to fetch with an item: the link relation (key) to follow, the type it is
 * read as, whether it is a collection, and what to fetch along with it in turn.
 */
data class ExtraData(
    val key: String,
    val type: Class<Identifiable>,
    val isCollection: Boolean = false,
    val associatedData: List<ExtraData> = emptyList()
)
