/*
 * Holds one message as it arrives over the network: plain text fields, times kept as strings, and
 * nested lists of objectives, inputs, rewards and links. A group of small annotated accessors
 * exposes the id, creation time, modification time, order and validity to whatever code reads
 * those annotations. One more method pulls an image key out of the lead text, which is parsed as
 * markdown.
 */
package com.ralnoto.tracker.shared.network.models

import androidx.annotation.IntRange
import app.item.reflect.FormattedTime
import app.item.reflect.IdentifierField
import app.item.reflect.ItemModificationTime
import app.item.reflect.ItemOrder
import app.item.reflect.ItemValid
import app.markdown.ImageMarkdownParser
import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Subject

/**
 * The type and isSkipped fields carry the JVM transient modifier, so serializers that honour it
 * leave them out of output; the false default for isSkipped applies only when this constructor
 * actually runs.
 */
data class MessageModel(
    val id                          : String,
    val message                     : String,
    val category                    : String,
    val time                        : String,
    val expirationTime              : String?,
    val modificationTime            : String,
    val completionTime              : String?,
    val title                       : String,
    val objectives                  : List<ObjectiveModel>,
    val inputs                      : List<MessageInputModel>,
    val rewards                     : List<RewardModel>,
    val seen                        : Boolean,
    val completed                   : Boolean,
    val links                       : List<Link>,
    val body                        : String?,
    val sharing                     : Sharing?,
    val kind                        : String?,
    val subject                     : Subject?,
    val valid                       : Boolean?,
    val linkTitle                   : String?,
    val link                        : String?,
    val commentId                   : String?,
    val userId                      : String?,
    val lead                        : String?,
    val hint                        : String?,
    val key                         : String?,
    val availability                : String?,
    val importance                  : Double?,
    val icon                        : String?,
    @IntRange(from = 0, to = 9999999999999)
    val order                       : Long?,
    val inheritedTime               : String?,
    val success                     : Boolean?,

    @Transient
    val type: MessageType?,
    @Transient
    val isSkipped: Boolean = false
) {

    // Cache helpers
    @ItemValid
    fun cachingValid() = valid ?: false
    // These accessors hand back their fields unchanged, so the order may stay null. Only
    // cachingValid above adds logic, turning a null valid flag into false.
    @IdentifierField
    fun cachingId(): String = id
    @FormattedTime
    fun cachingCreationTime(): String = time
    @ItemModificationTime
    fun cachingModificationTime(): String = modificationTime
    @ItemOrder
    fun cachingOrder() = order
    // Cache helpers end

    fun getImageKeyFromMarkdown(): String? {
        // The result is the link of the first image markdown found in lead, or null when the
        // parsed lead contains no image.
        return ImageMarkdownParser.parseMarkdown(lead)
            .imageMarkdowns
            .firstOrNull()
            ?.link
    }
}
