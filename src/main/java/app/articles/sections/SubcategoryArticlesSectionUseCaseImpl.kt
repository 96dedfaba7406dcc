/*
 * Builds the articles section for one category. It fetches up to MAX_ITEM_COUNT articles from the
 * repository on the IO scheduler and wraps them, after a header, into one collection. When nothing
 * comes back, it emits a no-argument collection instead.
 */
package app.articles.sections

import articles.ArticleCategory2
import articles.ArticlesDomainModel
import articles.ArticlesSectionRepository
import domain.DomainModelCollection
import io.reactivex.Observable
import javax.inject.Inject
import schedulers.AppSchedulers

class SubcategoryArticlesSectionUseCaseImpl @Inject constructor(
        private val articlesSectionRepository: ArticlesSectionRepository
) : SubcategoryArticlesSectionUseCase {

    override operator fun invoke(categoryType: ArticleCategory2): Observable<DomainModelCollection> {
        // Dropping a record with no items makes toSingle emit the default collection. A successful
        // fetch with no articles therefore still yields one value rather than none.
        return articlesSectionRepository.fetchArticlesByCategory(MAX_ITEM_COUNT, categoryType)
                .subscribeOn(AppSchedulers.io())
                .filter { it.items.isNotEmpty() }
                .map { sectionRecord ->
                    DomainModelCollection(
                            HeaderDomainModel(),
                            ArticlesDomainModel(sectionRecord.items))
                }
                .toSingle(DomainModelCollection())
                .toObservable()
    }

    companion object {
        private const val MAX_ITEM_COUNT = 250
    }

}
