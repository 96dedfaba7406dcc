/*
 * Wraps the entities sent by postBlockedUsersList; USER_KIND is the default kind for
 * BlockUserEntityModel.
 */
package com.ralnoto.tracker.shared.network.features.complaint.models

data class BlockedUsersListRequestBodyModel(val blocked: List<BlockUserEntityModel>)

const val USER_KIND = "user"
