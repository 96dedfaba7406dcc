/*
 * Value record of an id plus a nullable avatar href and name, usable as a DomainModel.
 */
package app.blockeduser

import domain.DomainModel

data class BlockedUserDomainModel(
        val id: String,
        val avatarHref: String?,
        val name: String?) : DomainModel
