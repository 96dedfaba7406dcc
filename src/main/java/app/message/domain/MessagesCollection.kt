package app.message.domain

import domain.DomainModel

/**
 * The messages of one request, in the order the repository sorted them.
 */
data class MessagesCollection(val items: List<MessageDomainModel>) : DomainModel
