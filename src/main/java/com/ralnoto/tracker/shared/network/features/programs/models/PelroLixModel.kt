/*
 * Holds one record of a program with its related client, creator, links, media, sharing and
 * subject models. Only id, key, name, `object` and status must be given, and every other field
 * defaults to null.
 */
package com.ralnoto.tracker.shared.network.features.programs.models

import com.ralnoto.tracker.shared.network.models.ClientModel
import com.ralnoto.tracker.shared.network.models.CreatorModel
import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.MediumModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel

/**
 * Being a data class, equality, hashCode and copy use every constructor field. Times stay raw
 * strings and are not parsed or checked here.
 */
data class PelroLixModel(
    val client: ClientModel? = null,
    val creator: CreatorModel? = null,
    val description: String? = null,
    val endTime: String? = null,
    val expirationTime: String? = null,
    val externalId: String? = null,
    val id: String,
    val key: String,
    val kind: String? = null,
    val links: List<LinkModel>? = null,
    val media: List<MediumModel>? = null,
    val modificationTime: String? = null,
    val name: String,
    val `object`: ObjectModel,
    val sharing: SharingModel? = null,
    val startTime: String? = null,
    val status: String, // ready | dismissed
    val subject: SubjectModel? = null,
    val valid: Boolean? = null,
    val uri: String? = null,
    val icon: String? = null
) {
    /**
     * status is a plain String, so nothing here limits it to these two values. The constants just
     * name them for comparisons.
     */
    companion object {
        const val PROGRAM_SESSION_STATUS_READY = "ready"
        const val PROGRAM_SESSION_STATUS_DISMISSED = "dismissed"
    }
}
