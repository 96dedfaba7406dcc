/*
 * Wraps whether the user smokes now; GarbeVexHealthscoreUpdate builds it from the lifestyle's
 * smokingNow flag.
 */
package garbevex

import domain.DomainModel

class SmokingNowDomainModel(
    val isSmokingNow: Boolean
) : DomainModel
