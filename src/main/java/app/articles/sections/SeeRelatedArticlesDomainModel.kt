package app.articles.sections

import articles.ArticleCategory2
import domain.DomainModel

/**
 * Navigation domain object for displaying `See Related Articles` UI.
 */
data class SeeRelatedArticlesDomainModel(val articleCategoryType: ArticleCategory2) : DomainModel
