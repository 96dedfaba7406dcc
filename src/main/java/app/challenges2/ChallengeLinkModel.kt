/*
 * Domain item carrying only a link string, with no other data.
 */
package app.challenges2

import domain.DomainModel

class ChallengeLinkModel(val link: String) : DomainModel
