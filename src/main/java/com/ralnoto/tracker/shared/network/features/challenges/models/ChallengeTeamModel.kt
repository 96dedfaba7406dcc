/*
 * Describes a team in a challenge as immutable data. It carries the team's creator, client, name,
 * participant count, rank and numeric values.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

import com.ralnoto.tracker.shared.network.models.ClientModel
import com.ralnoto.tracker.shared.network.models.CreatorModel
import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel

/**
 * Unlike ChallengeParticipantModel, every field here is nullable, including object, so a team can
 * be built with any of its data missing.
 */
data class ChallengeTeamModel(
    val client: ClientModel?,
    val creator: CreatorModel?,
    val expirationTime: String?,
    val id: String?,
    val kind: String?,
    val links: List<LinkModel>?,
    val modificationTime: String?,
    val name: String?,
    val `object`: ObjectModel?,
    val participantCount: Int?,
    val rank: Int?,
    val sharing: SharingModel?,
    val subject: SubjectModel?,
    val valid: Boolean?,
    val values: List<Double>?
)
