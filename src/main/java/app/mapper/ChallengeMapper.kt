/*
 * Builds the domain challenge from its network form. toChallenge copies the scalar fields and
 * hands each nested list to a mapper. The private helpers here turn aggregates, conditions and
 * key-value parameters into domain objects, while entities, media and links go to EntityMapper,
 * MediaMapper and LinkMapper. Every list is mapped element by element, so order and length are
 * kept.
 */
package app.mapper

import com.fenveria.model.Aggregates
import com.fenveria.model.Challenge
import com.fenveria.model.Conditions
import com.fenveria.model.KeyValue
import com.fenveria.network.model.AggregatesNetwork
import com.fenveria.network.model.ChallengeNetwork
import com.fenveria.network.model.ConditionsNetwork
import com.fenveria.network.model.KeyValueNetwork

object ChallengeMapper {

    /**
     * Each private helper is a plain field copy with no checks or defaults, and it is used only by
     * toChallenge below.
     */
    private fun toAggregates(network: AggregatesNetwork) =
        Aggregates(
            participantOperator = network.participantOperator,
            field = network.field,
            teamOperator = network.teamOperator
        )

    private fun toConditions(network: ConditionsNetwork) =
        Conditions(
            values = network.values,
            field = network.field
        )

    private fun toKeyValue(network: KeyValueNetwork) =
        KeyValue(
            key = network.key,
            value = network.value
        )

    /**
     * Client, subject and creator are always converted. Custom and sharing are optional and stay
     * null when the network object has none.
     */
    fun toChallenge(
        challengeNetwork: ChallengeNetwork
    ): Challenge {
        return Challenge(
            id = challengeNetwork.id,
            aggregates = challengeNetwork.aggregates.map { ChallengeMapper.toAggregates(it) },
            conditions = challengeNetwork.conditions.map { ChallengeMapper.toConditions(it) },
            modificationTime = challengeNetwork.modificationTime,
            collection = challengeNetwork.collection,
            valid = challengeNetwork.valid,
            client = EntityMapper.toEntity(challengeNetwork.client),
            participantCount = challengeNetwork.participantCount,
            teamCount = challengeNetwork.teamCount,
            media = challengeNetwork.media.map { MediaMapper.mapMedia(it) },
            hasTeams = challengeNetwork.hasTeams,
            subject = EntityMapper.toEntity(challengeNetwork.subject),
            name = challengeNetwork.name,
            creator = EntityMapper.toEntity(challengeNetwork.creator),
            endTime = challengeNetwork.endTime,
            description = challengeNetwork.description,
            showTime = challengeNetwork.showTime,
            parameters = challengeNetwork.parameters.map { ChallengeMapper.toKeyValue(it) },
            expirationTime = challengeNetwork.expirationTime,
            kind = challengeNetwork.kind,
            links = challengeNetwork.links.map { LinkMapper.mapLink(it) },
            startTime = challengeNetwork.startTime,
            custom = challengeNetwork.custom?.let { ChallengeCustomMapper.toChallengeCustom(it) },
            sharing = challengeNetwork.sharing?.let { SharingMapper.toSharing(it) }
        )
    }
}
