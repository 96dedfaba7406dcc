/*
 * Fetches pages of articles from the network data source, either the latest ones or those in one
 * category, and turns each response into a DomainModelCollection of ArticleDomainModel. Both fetch
 * methods share one private mapping step, so every caller gets items of the same shape.
 */
package app.articles

import articles.ArticleCategory2
import articles.ArticleDomainModel
import articles.ArticlesSectionRepository
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import app.healthscore3.MediaRepository
import app.programs8.ArticleNetworkDataSource
import domain.DomainModelCollection
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ArticlesRepository(private val articlesDataSource: ArticleNetworkDataSource) : ArticlesSectionRepository {

    /**
     * The subscribeOn call moves the subscription, the network request and the mapping onto the io
     * scheduler, and it does not change which thread receives the result.
     */
    override fun fetchLatestArticles(page: Int): Single<DomainModelCollection> =
        articlesDataSource.getArticlesSection(page)
            .map(this::toArticleList)
            .subscribeOn(Schedulers.io())

    /**
     * This override only delegates to the default cancel of ArticlesSectionRepository.
     */
    override fun cancel() {
        super.cancel()
    }

    override fun fetchArticlesByCategory(
        page: Int,
        categoryType: ArticleCategory2
    ): Single<DomainModelCollection> {
        return articlesDataSource.getArticlesByCategory(page, categoryType)
            .map(this::toArticleList)
            .subscribeOn(Schedulers.io())
    }

    private fun toArticleList(collection: CollectionModel<ProgramModel>):
    DomainModelCollection {
        // Null entries in the page are dropped before mapping, so a page of five entries that
        // holds one null gives four articles.
        val articles = collection.data.filterNotNull().map {
            // Only media whose type equals the header type name go to selectBestFormat for an
            // image format. imageUri is null when media is null or when that call yields nothing.
            ArticleDomainModel(
                id = it.id,
                imageUri = it.media
                    ?.filter { medium -> medium?.type == MediumType.HEADER_TYPE.typeName }
                    ?.let { headerMedia -> MediaRepository.selectBestFormat(headerMedia, FormatType.IMAGE_TYPE) }
                    ?.href,
                name = it.name,
                lead = it.lead,
                description = it.description,
                category = it.category
            )
        }
        return DomainModelCollection(articles)
    }
}
