/*
 * Holds a reward record: subject and object entities, sharing, timestamps, earned amount with
 * currency, and links.
 */
package com.fenveria.model

import java.util.Date

data class Reward(
    val id: String,
    val kind: String,
    val subject: Entity,
    val valid: Boolean,
    val sharing: Sharing,
    val modificationTime: Date,
    val time: Date,
    val object_: Entity,
    val currency: String,
    val earned: Double,
    val links: List<Link>
)
