/*
 * Converts a network body record into the domain body. It parses the date of birth with DateUtils2
 * and maps nested entities, sharing and links through the shared mappers.
 */
package app.mapper

import com.fenveria.model.Body
import com.fenveria.network.model.BodyNetwork
import com.ralnoto.tracker.legacy.utils.DateUtils2
import java.text.ParseException

object BodyMapper {

    /**
     * The date of birth must parse: when parseDateOnly returns null, error() throws an
     * IllegalStateException, which is not the declared ParseException.
     */
    @Throws(ParseException::class)
    fun toBody(
        bodyNetwork: BodyNetwork,
    ): Body {
        return Body(
            time = bodyNetwork.time,
            dateOfBirth = DateUtils2.parseDateOnly(bodyNetwork.dateOfBirth)
                ?: error("incorrect date of birth"),
            sex = bodyNetwork.sex,
            height = bodyNetwork.height,
            sharing = bodyNetwork.sharing?.let { SharingMapper.toSharing(it) },
            creator = bodyNetwork.creator?.let { EntityMapper.toEntity(it) },
            links = bodyNetwork.links.map { LinkMapper.mapLink(it) },
            id = bodyNetwork.id,
            expirationTime = bodyNetwork.expirationTime,
            modificationTime = bodyNetwork.modificationTime,
            subject = bodyNetwork.subject?.let { EntityMapper.toEntity(it) },
            valid = bodyNetwork.valid,
            client = bodyNetwork.client?.let { EntityMapper.toEntity(it) },
            kind = bodyNetwork.kind,
            source = bodyNetwork.source,
        )
    }

}
