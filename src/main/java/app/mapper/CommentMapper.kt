/*
 * Converts a network comment into the domain comment. Text, times, kind and validity are copied.
 * The object, creator, client and subject entities and the sharing block are converted through
 * EntityMapper and SharingMapper.
 */
package app.mapper

import com.fenveria.model.Comment
import com.fenveria.network.model.CommentNetwork

object CommentMapper {

    fun toComment(commentNetwork: CommentNetwork): Comment {
        // Links keep their network order because map preserves it.
        return Comment(
            object_ = EntityMapper.toEntity(commentNetwork.object_),
            creator = EntityMapper.toEntity(commentNetwork.creator),
            time = commentNetwork.time,
            id = commentNetwork.id,
            sharing = SharingMapper.toSharing(commentNetwork.sharing),
            kind = commentNetwork.kind,
            text = commentNetwork.text,
            client = EntityMapper.toEntity(commentNetwork.client),
            subject = EntityMapper.toEntity(commentNetwork.subject),
            expirationTime = commentNetwork.expirationTime,
            links = commentNetwork.links.map { LinkMapper.mapLink(it) },
            modificationTime = commentNetwork.modificationTime,
            valid = commentNetwork.valid
        )
    }

}
