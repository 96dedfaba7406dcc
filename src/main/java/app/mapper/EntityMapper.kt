/*
 * Converts entity references between network and domain forms in both directions. Kind and id are
 * kept, and each link is converted with LinkMapper in the matching direction.
 */
package app.mapper

import com.fenveria.model.Entity
import com.fenveria.network.model.EntityNetwork

object EntityMapper {

    fun toEntity(entityNetwork: EntityNetwork): Entity {
        return Entity(
            links = entityNetwork.links.map { LinkMapper.mapLink(it) },
            kind = entityNetwork.kind,
            id = entityNetwork.id
        )
    }

    fun toEntityNetwork(entity: Entity): EntityNetwork {
        return EntityNetwork(
            links = entity.links.map { LinkMapper.toLinkNetwork(it) },
            kind = entity.kind,
            id = entity.id
        )
    }
}
