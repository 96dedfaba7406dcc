package app.articles

import com.ralnoto.tracker.legacy.model.beans.ArticleCategory
import articles.ArticleDomainModel
import articles.ArticlesSectionRepository
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumType
import app.healthscore3.MediaRepository
import datasource.ArticleNetworkDataSource
import domain.DomainModelCollection
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ArticlesRepository(private val articlesDataSource: ArticleNetworkDataSource) : ArticlesSectionRepository {

    /**
     * Maps on whatever thread emits, while subscribeOn moves the subscription to the io scheduler.
     */
    override fun getArticles(page: Int): Single<DomainModelCollection<ArticleDomainModel>> =
        articlesDataSource.fetchLatestArticles(page = page)
            .map(this::toArticleList)
            .subscribeOn(Schedulers.io())

    /**
     * Only defers to the Repository default and adds nothing here.
     */
    override fun cancel() {
        super.cancel()
    }

    override fun getArticlesByCategory(
        page: Int,
        categoryType: ArticleCategory
    ): Single<DomainModelCollection<ArticleDomainModel>> {
        return articlesDataSource.fetchArticlesByCategory(page = page, articleCategory = categoryType)
            .map(this::toArticleList)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Null entries in collection.data are skipped, so the article count can be lower than the page
     * size.
     */
    private fun toArticleList(collection: CollectionModel<ProgramModel>):
    DomainModelCollection<ArticleDomainModel> {
        val articles = collection.data.filterNotNull().map {
            // imageUrl is null when media is null or findFormat returns no image format among the
            // header media.
            ArticleDomainModel(
                id = it.id,
                imageUrl = it.media
                    ?.filter { medium -> medium?.type == MediumType.HEADER_TYPE.typeName }
                    ?.let { headerMedia -> MediaRepository.selectBestFormat(headerMedia, FormatType.IMAGE_TYPE) }
                    ?.href,
                title = it.name,
                lead = it.lead,
                text = it.description,
                category = it.category
            )
        }
        // Built from items only, so no throwable is passed along from this mapping.
        return DomainModelCollection(articles)
    }
}
