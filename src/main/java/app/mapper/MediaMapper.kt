/*
 * Converts a MediaNetwork into a Media model. The nested subject, creator, client, object, sharing
 * and links are handed to EntityMapper, SharingMapper and LinkMapper, and each format entry goes
 * through the private format converter here.
 */
package app.mapper

import com.fenveria.model.Format
import com.fenveria.model.Media
import com.fenveria.network.model.FormatNetwork
import com.fenveria.network.model.MediaNetwork

/**
 * Mapper allowing to get a Model object from a Network object
 */
object MediaMapper {


    /**
     * Arguments are positional, so their order must follow the Format constructor: width,
     * contentType, type, href, height.
     */
    private fun mapFormat(network: FormatNetwork): Format {
        return Format(network.width, network.contentType, network.type, network.href, network.height)
    }


    /**
     * A null formats list stays null instead of becoming empty, while links is mapped with no null
     * check. All arguments are positional, so reordering the Media constructor means reordering
     * this call.
     */
    fun mapMedia(mediaNetwork: MediaNetwork): Media {
        return Media(
                mediaNetwork.id, mediaNetwork.expirationTime, mediaNetwork.modificationTime,
                EntityMapper.toEntity(mediaNetwork.object_), mediaNetwork.type, mediaNetwork.time, EntityMapper.toEntity(mediaNetwork.creator),
                mediaNetwork.links.mapTo(ArrayList(), (LinkMapper)::mapLink), mediaNetwork.valid, EntityMapper.toEntity(mediaNetwork.client),
                SharingMapper.toSharing(mediaNetwork.sharing), mediaNetwork.kind, mediaNetwork.formats?.mapTo(ArrayList(), MediaMapper::mapFormat), EntityMapper.toEntity(mediaNetwork.subject)
        )
    }


}
