/*
 * Converts a ParticipantNetwork into a Participant model. Its entity references, sharing and links
 * are delegated to EntityMapper, SharingMapper and LinkMapper.
 */
package app.mapper

import com.fenveria.model.Participant
import com.fenveria.network.model.ParticipantNetwork

/**
 * Mapper allowing to get a Model object from a Network object
 */
object ParticipantMapper {


    /**
     * Sharing and team are optional and map to null when absent. Subject, object and links are
     * converted unconditionally. Rank and values are copied as they are.
     */
    fun mapParticipant(participant: ParticipantNetwork): Participant {
        return Participant(
                participant.id,
                participant.kind,
                EntityMapper.toEntity(participant.subject),
                participant.valid,
                participant.sharing?.let { SharingMapper.toSharing(it) },
                participant.modificationTime,
                EntityMapper.toEntity(participant.object_),
                participant.joinTime,
                participant.team?.let { EntityMapper.toEntity(it) },
                participant.rank,
                participant.values,
                participant.links.mapTo(ArrayList(), (LinkMapper)::mapLink)
        )
    }


}
