/*
 * Copies the single hideParticipantRanks flag from the network customisation into its domain
 * counterpart.
 */
package app.mapper

import com.fenveria.model.ChallengeCustom
import com.fenveria.network.model.ChallengeCustomNetwork

object ChallengeCustomMapper {

    fun toChallengeCustom(customNetwork: ChallengeCustomNetwork): ChallengeCustom {
        return ChallengeCustom(
            hideParticipantRanks = customNetwork.hideParticipantRanks
        )
    }
}
