/*
 * Refers to a participant's team by a nullable id and kind, plus optional links.
 */
package com.ralnoto.tracker.shared.network.features.challenges.models

import com.ralnoto.tracker.shared.network.models.LinkModel

data class ChallengeParticipantTeamModel(
    val id: String?,
    val kind: String?,
    val links: List<LinkModel>?
)
