/*
 * Builds the domain Weight from its network form. Subject, creator and client each go through
 * EntityMapper, sharing goes through SharingMapper, links are mapped one by one with LinkMapper,
 * and the remaining fields, such as mass and fatMass, pass through unchanged.
 */
package app.mapper

import com.fenveria.model.Weight
import com.fenveria.network.model.WeightNetwork

object WeightMapper {
    fun toWeight(weightNetwork: WeightNetwork) =
        Weight(
            time = weightNetwork.time,
            modificationTime = weightNetwork.modificationTime,
            subject = EntityMapper.toEntity(weightNetwork.subject),
            kind = weightNetwork.kind,
            id = weightNetwork.id,
            links = weightNetwork.links.map { LinkMapper.mapLink(it) },
            creator = EntityMapper.toEntity(weightNetwork.creator),
            mass = weightNetwork.mass,
            fatMass = weightNetwork.fatMass,
            client = EntityMapper.toEntity(weightNetwork.client),
            valid = weightNetwork.valid,
            expirationTime = weightNetwork.expirationTime,
            sharing = SharingMapper.toSharing(weightNetwork.sharing),
            source = weightNetwork.source,
        )
}
