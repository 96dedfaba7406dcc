package app.message.domain

import domain.DomainModel

/**
 * Domain model for message
 */
data class MessageDomainModel(
    val id: String,
    val iconLink: String?,
    val title: String?,
    val description: String?,
    val time: String?,
    val inheritedTime: String?,
    var order: Long?,
    val imageUri: String?,
    val seen : Boolean? = null
) : DomainModel {

}
