/*
 * Extension functions mapping a MessageModel, with a caller-supplied image URI, to either of two
 * domain models, and a MessageDomainModel to a UI model whose image string becomes a Uri only when
 * present.
 */
package app.messages.mapper

import android.net.Uri
import app.message.domain.MessageDomainModel
import com.ralnoto.tracker.shared.network.models.MessageModel
import messages2.MessageUiModel
import talrolix.TalroLixMessageDomainModel

fun MessageModel.toMessageItem(imageUri: String?) =
        MessageDomainModel(id, icon, title, body, time, inheritedTime, order, imageUri)


fun MessageDomainModel.toNotificationModel() = MessageUiModel(id, iconLink, title, description, imageUri?.let { Uri.parse(it) })


fun MessageModel.toCompletableMessage(imageUri: String?) =
        TalroLixMessageDomainModel(id, title, lead, body, imageUri, importance, completed, success, order)
