package mapper

import com.ralnoto.tracker.shared.network.models.MessageModel
import talrolix.TalroLixMessageDomainModel

/**
 * A server message as a TalroLix (what's next) item: its link is what a tap opens, and the icon is
 * the already resolved icon address.
 */
fun toCompletableMessage(message: MessageModel, iconHref: String): TalroLixMessageDomainModel =
    TalroLixMessageDomainModel(
        id = message.id,
        title = message.title,
        lead = message.lead,
        description = message.link,
        imageUri = iconHref,
        importance = message.importance,
        completed = message.completed,
        success = message.success,
        order = message.order
    )
