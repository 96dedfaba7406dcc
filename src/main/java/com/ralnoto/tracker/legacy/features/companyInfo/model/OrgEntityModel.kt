/*
 * Holds one organizational entity record in which every property is nullable and defaults to null,
 * so an instance can be built from whatever subset of fields is available.
 */
package com.ralnoto.tracker.legacy.features.companyInfo.model

import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.ResourceRelation
import com.ralnoto.tracker.legacy.model.beans.SleepsDatum
import com.ralnoto.tracker.legacy.model.beans.custom.Creator
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant

/**
 * As a data class, equals, hashCode and copy cover every field, including the nested parent and
 * children models.
 */
data class OrgEntityModel (
    val id: String? = null,
    val kind: String? = null,
    val level: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val dimension: String? = null,
    val externalId: String? = null,
    val modificationTime: String? = null,
    val expirationTime: String? = null,
    val valid: Boolean? = null,
    var public: Boolean? = null,
    val relation: String? = null,
    val parent: OrgEntityModel? = null,
    val client: SleepsDatum.Client? = null,
    val creator: Creator? = null,
    val tenant: Tenant? = null,
    val children: List<OrgEntityModel>? = null,
    val leaders: List<ResourceRelation>? = null,
    val followers: List<ResourceRelation>? = null,
    val links: List<Link>? = null,
)
