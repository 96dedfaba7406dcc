package com.fenveria.network.model

import u7.c_2
import java.util.Date

/**
 * The property is named object_ because object is a Kotlin keyword, while its key stays "object".
 * Subject and object share the EntityNetwork type.
 */
data class RewardEntity(
    @c_2("id") val id: String,
    @c_2("kind") val kind: String,
    @c_2("subject") val subject: EntityNetwork,
    @c_2("valid") val valid: Boolean,
    @c_2("sharing") val sharing: SharingNetwork,
    @c_2("modificationTime") val modificationTime: Date,
    @c_2("time") val time: Date,
    @c_2("object") val object_: EntityNetwork,
    @c_2("currency") val currency: String,
    @c_2("earned") val earned: Double,
    @c_2("links") val links: List<LinkNetwork>
)
