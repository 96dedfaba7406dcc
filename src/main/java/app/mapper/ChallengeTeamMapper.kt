/*
 * Converts a network challenge team into the domain team. Name, counts, rank and values are copied
 * as they are, subject, object_ and sharing go through EntityMapper and SharingMapper, and each
 * link goes through LinkMapper.
 */
package app.mapper

import com.fenveria.model.ChallengeTeam
import com.fenveria.network.model.ChallengeTeamNetwork

object ChallengeTeamMapper {

    fun toChallengeTeam(challengeTeamNetwork: ChallengeTeamNetwork): ChallengeTeam {
        // Subject, object_ and sharing are passed to their mappers with no null handling.
        return ChallengeTeam(
            id = challengeTeamNetwork.id,
            kind = challengeTeamNetwork.kind,
            subject = EntityMapper.toEntity(challengeTeamNetwork.subject),
            valid = challengeTeamNetwork.valid,
            sharing = SharingMapper.toSharing(challengeTeamNetwork.sharing),
            modificationTime = challengeTeamNetwork.modificationTime,
            object_ = EntityMapper.toEntity(challengeTeamNetwork.object_),
            name = challengeTeamNetwork.name,
            participantCount = challengeTeamNetwork.participantCount,
            rank = challengeTeamNetwork.rank,
            values = challengeTeamNetwork.values,
            links = challengeTeamNetwork.links.map { LinkMapper.mapLink(it) }
        )
    }

}
