/*
 * Contract that turns an article category into a collection of section domain models.
 */
package app.articles.sections

import articles.ArticleCategory2
import domain.DomainModelCollection
import usecase.ParamUseCase

interface SubcategoryArticlesSectionUseCase : ParamUseCase<ArticleCategory2, DomainModelCollection>
