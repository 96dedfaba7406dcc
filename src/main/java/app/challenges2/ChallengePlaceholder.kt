/*
 * Marker item without data; ChallengesUseCase puts one at every list's head.
 */
package app.challenges2

import domain.DomainModel

class ChallengePlaceholder : DomainModel
