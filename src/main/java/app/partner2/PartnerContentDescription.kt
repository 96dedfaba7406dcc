/*
 * Pairs an available program with its sessions; this is the value the program details repository
 * returns.
 */
package app.partner2

import app.programs9.BannerContainer.AvailableProgram
import domain.DomainModel

data class PartnerContentDescription(
    val program: AvailableProgram,
    val sessions: PartnerContentSessions
) : DomainModel
