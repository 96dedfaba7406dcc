package com.fenveria.network.model

import java.util.Date
import u7.c_2

/**
 * object_ carries the "object" key because object is a Kotlin keyword; id and links override
 * BaseNetwork, while sharing, team, rank and values may be null.
 */
data class ParticipantNetwork(
    @c_2("id")
    override val id: String,
    @c_2("kind")
    val kind: String,
    @c_2("subject")
    val subject: EntityNetwork,
    @c_2("valid")
    val valid: Boolean,
    @c_2("sharing")
    val sharing: SharingNetwork?,
    @c_2("modificationTime")
    val modificationTime: Date,
    @c_2("object")
    val object_: EntityNetwork,
    @c_2("joinTime")
    val joinTime: Date,
    @c_2("team")
    val team: EntityNetwork?,
    @c_2("rank")
    val rank: Int?,
    @c_2("values")
    val values: List<Float>?,
    @c_2("links")
    override val links: List<LinkNetwork>
) : BaseNetwork()
