/*
 * Converts the articles summary section's domain models into rows. A header becomes a title row,
 * and an article collection becomes an article list of tracker cards. A see-related model becomes
 * an action row that opens the single-category article screen. Any other model is logged and
 * yields null.
 */
package app.summary.ui

import android.content.Context
import app.R
import app.articles.sections.HeaderDomainModel
import app.articles.sections.SeeRelatedArticlesDomainModel
import app.category.mapping.TrackerCardMapper
import articles.ArticlesDomainModel as ArticleCollection
import articles2.ArticleList
import com.ralnoto.tracker.legacy.activities.articles.SingleArticleCategoryActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModel
import ui.row.ActionRow
import ui.row.TitleRow
import ui.row.UiModel

open class ArticlesSectionMapper(
    private val appContext: Context
) : SectionMapper {
    override fun map(domainModel: DomainModel): UiModel? =
        when (domainModel) {
            is HeaderDomainModel -> TitleRow(appContext.getString(R.string.summary_articles_section_title))
            is ArticleCollection -> mapArticleCollection(domainModel)
            is SeeRelatedArticlesDomainModel -> ActionRow(appContext.getString(R.string.summary_articles_section_link_text)) {
                // The click callback's argument is the context for both building the intent and
                // starting the activity, and the intent is keyed by the model's category type
                // value.
                it.startActivity(
                    SingleArticleCategoryActivity.createIntent(it, domainModel.articleCategoryType.value)
                )
            }

            else -> {
                AppLog.logInfo("Invalid articles section domain model: $domainModel")
                null
            }
        }

    private fun mapArticleCollection(collection: ArticleCollection): UiModel {
        // A fresh card mapper is built per article, and articles it maps to null are dropped, so
        // the list can be shorter than the collection.
        val articles = collection.articles.mapNotNull { article ->
            TrackerCardMapper(appContext)
                .map(article)
        }
        return ArticleList(articles)
    }
}
