/*
 * Holds one program participant as a plain data class: every property except `object` is nullable
 * and defaults to null, so building one needs only `object`. The nested type is reused by the
 * participant request body.
 */
package com.ralnoto.tracker.shared.network.features.programs.models

import com.ralnoto.tracker.shared.network.models.ClientModel
import com.ralnoto.tracker.shared.network.models.CreatorModel
import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel

/**
 * Timestamps such as joinTime and expirationTime stay raw strings, and nothing here parses or
 * checks them.
 */
data class ProgramParticipantModel (
    val client: ClientModel? = null,
    val creator: CreatorModel? = null,
    val expirationTime : String? = null,
    val id : String? = null,
    val joinTime : String? = null,
    val kind : String? = null,
    val links  :List<LinkModel>? = null,
    val modificationTime : String? = null,
    val `object` : ObjectModel,
    val pelroLix : ProgramParticipantPelroLixModel? = null,
    val sharing : SharingModel? = null,
    val subject : SubjectModel? = null,
    val valid : Boolean? = null
) {
    /**
     * Carries only an optional id, kind and links, so an empty instance is allowed.
     */
    data class ProgramParticipantPelroLixModel(
        val id : String? = null,
        val kind : String? = null,
        val links  :List<LinkModel>? = null
    )
}
