package com.ralnoto.tracker.shared.network.features.programs.models

import com.ralnoto.tracker.shared.network.models.ObjectModel

/**
 * Unlike the participant model, `pelroLix` has no default and must always be supplied, while
 * `object` may be left null.
 */
data class ProgramParticipantRequestBody(
    val `object`: ObjectModel? = null,
    val pelroLix : ProgramParticipantModel.ProgramParticipantPelroLixModel
)
