/*
 * User profile record in which every field except id may be null.
 */
package com.fenveria.storage.model

data class UserInfoEntity(
    val id: String,
    val email: String?,
    val name: NameEntity?,
    val joinTime: Long?
)
