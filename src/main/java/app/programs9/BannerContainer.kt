/*
 * Models a banner slot as a sealed domain type: either the Empty object or an AvailableProgram
 * that has an id and optional display fields, ProgramType and key.
 */
package app.programs9

import domain.DomainModel

sealed class BannerContainer : DomainModel {
    object Empty : BannerContainer()

    data class AvailableProgram(
        val id: String,
        val imageUri: String?,
        val name: String?,
        val lead: String?,
        val description: String?,
        val startTime: String?,
        val endTime: String?,
        val sessionsCount: Int?,
        val status: String?,
        val uri: String? = null,
        val type: ProgramType? = null,
        val category: String? = null,
        val key: String? = null
    ) : BannerContainer() {
        /**
         * The empty companion object lets extension members be declared on
         * AvailableProgram.Companion.
         */
        companion object
    }
}
