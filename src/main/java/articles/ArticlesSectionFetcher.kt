/*
 * Turns the repository's latest-articles fetch, capped at five, into the articles section: a
 * placeholder followed by the fetched items. Errors are logged and replaced by an empty
 * collection, and disposing the stream cancels the repository request.
 */
package articles

import api.BaseProgramService
import com.ralnoto.tracker.legacy.utils.AppLog
import domain.DomainModelCollection
import io.reactivex.Observable

/**
 * Fetcher used for loading the articles section. The articles section holds a placeholder
 * article followed by the latest articles.
 */
class ArticlesSectionFetcher(private val articlesSectionRepository: ArticlesSectionRepository) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> {
        // filter turns the Single into a Maybe, so an empty item list emits nothing and
        // defaultIfEmpty then supplies the empty collection.
        return articlesSectionRepository.fetchLatestArticles(MAX_ARTICLE_LIMIT)
                .filter { response -> response.items.isNotEmpty() }
                .flatMapObservable {
                    Observable.just(
                            DomainModelCollection(
                                    listOf(
                                            PlaceholderArticle()) + ArticlesDomainModel(it.items)))
                }
                .onErrorResumeNext { throwable: Throwable ->
                    AppLog.logException(throwable)
                    Observable.just(DomainModelCollection(listOf()))
                }
                .defaultIfEmpty(DomainModelCollection())
                .doOnDispose { articlesSectionRepository.cancel() }
    }

    companion object {
        private const val MAX_ARTICLE_LIMIT = 5
    }
}
