/*
 * Holds one organization employee record: identifiers, mail status and timestamp strings, sharing,
 * client, creator, subject, tenant and user profile beans, plus its associations and links. Every
 * field is nullable and defaults to null, so records can be built partly filled.
 */
package com.ralnoto.tracker.legacy.features.companyInfo.model

import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Subject
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult
import com.ralnoto.tracker.legacy.model.beans.custom.Client
import com.ralnoto.tracker.legacy.model.beans.custom.Creator
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant

data class OrgEmployeeModel(
    val id: String? = null,
    val kind: String? = null,
    val externalId: String? = null,
    val email: String? = null,
    val mailstatus: String? = null,
    val expirationTime: String? = null,
    val modificationTime: String? = null,
    var valid: Boolean? = null,
    val sharing: Sharing? = null,
    val client: Client? = null,
    val creator: Creator? = null,
    val subject: Subject? = null,
    val tenant: Tenant? = null,
    val user: UserProfileResult? = null,
    val associations: List<AssociationModel>? = null,
    val links: List<Link>? = null
)
