package articles

import domain.DomainModel

/**
 * Domain model for the placeholder entry in the articles section
 */
class PlaceholderArticle : DomainModel
