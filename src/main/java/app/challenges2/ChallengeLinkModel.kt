package app.challenges2

import domain.DomainModel

/**
 * Wraps a single link string as a domain item.
 */
internal class ChallengeLinkModel(val link: String) : DomainModel
