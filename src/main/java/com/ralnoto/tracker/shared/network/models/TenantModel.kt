/*
 * Holds one tenant record, nesting creator, name, client, follower, leader, link and custom models
 * inside a single data class.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * Every property accepts null except links, which must always be given as a list, though it may be
 * empty.
 */
data class TenantModel(
    val id: String?,
    val public: Boolean?,
    val creator: CreatorModel?,
    val modificationTime: String?,
    val branding: String?,
    val valid: Boolean?,
    val name: NameModel?,
    val kind: String?,
    val expirationTime: String?,
    val followers: List<FollowerModel>?,
    val relation: String?,
    val client: ClientModel?,
    val leaders: List<LeaderModel>?,
    val links: List<LinkModel>,
    val externalId: String?,
    val custom: UserCustomModel?,
)
