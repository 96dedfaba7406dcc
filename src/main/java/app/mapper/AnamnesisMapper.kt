/*
 * Converts a network anamnesis record into the domain model. Its scalar fields and three-letter
 * fields are copied unchanged, while the subject, the sharing block and each link go through
 * EntityMapper, SharingMapper and LinkMapper.
 */
package app.mapper

import com.fenveria.model.Anamnesis
import com.fenveria.network.model.AnamnesisNetwork

object AnamnesisMapper {

    fun toAnamnesis(anamnesisNetwork: AnamnesisNetwork): Anamnesis {
        // Subject and sharing are passed straight to their mappers with no null handling, unlike
        // the optional fields in BodyMapper. Links keep their network order because map preserves
        // it.
        return Anamnesis(
            id = anamnesisNetwork.id,
            kind = anamnesisNetwork.kind,
            subject = EntityMapper.toEntity(anamnesisNetwork.subject),
            valid = anamnesisNetwork.valid,
            sharing = SharingMapper.toSharing(anamnesisNetwork.sharing),
            modificationTime = anamnesisNetwork.modificationTime,
            time = anamnesisNetwork.time,
            lvh = anamnesisNetwork.lvh,
            dm2 = anamnesisNetwork.dm2,
            hyt = anamnesisNetwork.hyt,
            tht = anamnesisNetwork.tht,
            afn = anamnesisNetwork.afn,
            ckd = anamnesisNetwork.ckd,
            stk = anamnesisNetwork.stk,
            pmi = anamnesisNetwork.pmi,
            chf = anamnesisNetwork.chf,
            fcv = anamnesisNetwork.fcv,
            fdm = anamnesisNetwork.fdm,
            fmi = anamnesisNetwork.fmi,
            pht = anamnesisNetwork.pht,
            cst = anamnesisNetwork.cst,
            links = anamnesisNetwork.links.map { LinkMapper.mapLink(it) }
        )
    }

}
