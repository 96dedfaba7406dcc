package articles

import domain.DomainModel

/**
 * The articles section's articles, in the order fetched.
 */
data class ArticlesDomainModel(val articles: List<DomainModel>) : DomainModel
