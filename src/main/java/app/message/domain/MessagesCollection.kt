package app.message.domain

import domain.DomainModel

/**
 * The messages section of the home page: the user's messages in display order, as one domain
 * item.
 */
data class MessagesCollection(val items: List<MessageDomainModel>) : DomainModel {

    val messages: List<MessageDomainModel>
        get() = items
}
