package goal.domain

import app.message.domain.MessageDomainModel
import domain.DomainModel

/**
 * A goal completion message as it comes from the messages repository.
 */
data class MessageUiModel(val message: MessageDomainModel) : DomainModel
