/*
 * A domain record with a required id and name and nullable details. The nested enums give a status
 * and an icon type; each icon type carries a lower-case string, so VIDEO has the value "video".
 */
package app.program

import domain.DomainModel

data class PelroLix(
    val id: String,
    val name: String,
    val description: String?,
    val startTime: String?,
    val endTime: String?,
    val status: PelroLixStatus?,
    val imageUri: String?,
    val participantsCount: Int?,
    val iconType: PelroLixIconType?

) : DomainModel {

    enum class PelroLixStatus {
        GOING,
        CANCELLED,
        ATTENDED
    }

    enum class PelroLixIconType(val value: String) {
        IMAGE("image"),
        VIDEO("video"),
        AUDIO("audio")
    }
}
