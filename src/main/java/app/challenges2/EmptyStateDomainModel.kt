/*
 * Empty-state item; visible decides whether ChallengesUseCase adds the challenge summary.
 */
package app.challenges2

import domain.DomainModel

class EmptyStateDomainModel(val visible: Boolean, val link: String) : DomainModel
