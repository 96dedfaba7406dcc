/*
 * Holds one challenge as it arrives, wrapped in a collection, from getChallenges. It carries
 * aggregates, conditions and parameters along with timing, counts, sharing and creator data. All
 * times are plain strings, so callers do any parsing and time zone handling.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

import com.ralnoto.tracker.shared.network.models.CreatorModel
import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.MediumModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel

/**
 * teamCount is nullable but hasTeams and participantCount are not, so callers must handle a
 * missing team count even when hasTeams is true. links and media are nullable lists, while
 * aggregates, conditions and parameters are not.
 */
data class ChallengeModel(
    val aggregates: List<ChallengeAggregateModel>,
    val collection: String,
    val conditions: List<ChallengeConditionModel>,
    val parameters: List<ChallengeParameterModel>,
    val description: String?,
    val endTime: String,
    val expirationTime: String?,
    val hasTeams: Boolean,
    val id: String,
    val kind: String?,
    val links: List<LinkModel>?,
    val media: List<MediumModel>?,
    val modificationTime: String?,
    val name: String,
    val participantCount: Int,
    val sharing: SharingModel?,
    val startTime: String,
    val subject: SubjectModel?,
    val teamCount: Int?,
    val valid: Boolean?,
    val custom: ChallengeCustomModel?,
    val creator: CreatorModel?,
    val showTime: String,
    val isUserParticipant: Boolean
)
