/*
 * Holds one user record as an immutable data class whose properties are all nullable and default
 * to null, so any subset can be passed by name. Related data nests as other model types, and
 * blocked nests further UserModel instances. The one method exposes the id under the
 * IdentifierField annotation.
 */
package com.ralnoto.tracker.shared.network.models

import app.item.reflect.IdentifierField
import java.util.HashMap

/**
 * As a data class, equals, hashCode and copy cover every constructor property, so two users with
 * equal ids but other differing fields are unequal.
 */
data class UserModel(
    val id: String? = null,
    val about: String? = null,
    val custom: UserCustomModel? = null,
    val accountPrivileges: List<String>? = null,
    val email: String? = null,
    val emailConfirmed: Boolean? = null,
    val factors: FactorsModel? = null,
    val followers: List<ResourceRelationModel>? = null,
    val joinTime: String? = null,
    val kind: String? = null,
    val language: String? = null,
    val leaders: List<ResourceRelationModel>? = null,
    val links: List<LinkModel>? = null,
    val location: LocationModel? = null,
    val media: List<MediumModel>? = null,
    val messageInterests: MessageInterestsModel? = null,
    val modificationTime: String? = null,
    val name: NameModel? = null,
    val relation: String? = null,
    val termsOfUse: String? = null,
    val phoneNumber: String? = null,
    val countryCallingCode: String? = null,
    val phoneNumberCanonical: String? = null,
    val phoneNumberConfirmed: Boolean? = null,
    val sharingDefaults: HashMap<String, CategoryModel>? = null,
    val public: Boolean? = null,
    val timezone: String? = null,
    val unitSystem: String? = null,
    val valid: Boolean? = null,
    val tenant: TenantModel? = null,
    val nickname: String? = null,
    val facebookId: String? = null,
    val lineId: String? = null,
    val blocked: List<UserModel>? = null
) {

    /**
     * Returns id unchanged, so it is null whenever no id was given.
     */
    @IdentifierField
    fun cachingId(): String? {
        return id
    }

}
