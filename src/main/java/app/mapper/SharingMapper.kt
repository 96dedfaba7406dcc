/*
 * Converts sharing settings both ways between the network and domain forms: public, group and user
 * pass through as they are, and each subject goes through EntityMapper in the matching direction,
 * keeping list order.
 */
package app.mapper

import com.fenveria.model.Sharing
import com.fenveria.network.model.SharingNetwork

object SharingMapper {
    fun toSharing(sharingNetwork: SharingNetwork) =
        Sharing(
            public = sharingNetwork.public,
            group = sharingNetwork.group,
            user = sharingNetwork.user,
            subjects = sharingNetwork.subjects.map { EntityMapper.toEntity(it) }
        )

    fun toSharingNetwork(sharing: Sharing) =
        SharingNetwork(
            public = sharing.public,
            group = sharing.group,
            user = sharing.user,
            subjects = sharing.subjects.map { EntityMapper.toEntityNetwork(it) }
        )
}
