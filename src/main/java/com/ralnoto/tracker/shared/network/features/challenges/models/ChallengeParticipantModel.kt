/*
 * Describes one participant in a challenge as immutable data. It links the participant to an
 * optional team, subject and sharing settings, and carries its rank, validity and list of numeric
 * values.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel
import com.ralnoto.tracker.shared.network.models.UserCustomModel

/**
 * Every field is nullable except object, which is escaped with backticks because object is a
 * Kotlin keyword, so an ObjectModel must be supplied to build one.
 */
data class ChallengeParticipantModel(
    val expirationTime: String?,
    val id: String?,
    val joinTime: String?,
    val kind: String?,
    val links: List<LinkModel>?,
    val values: List<Double>?,
    val modificationTime: String?,
    val `object`: ObjectModel,
    val rank: Int?,
    val sharing: SharingModel?,
    val subject: SubjectModel?,
    val team: ChallengeParticipantTeamModel?,
    val valid: Boolean?,
    val custom: UserCustomModel?
)
