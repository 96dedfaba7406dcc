/*
 * Plain holder for a user's display, last and first names.
 */
package com.fenveria.storage.model

data class NameEntity(
    val displayName: String,
    val lastName: String,
    val firstName: String
)
