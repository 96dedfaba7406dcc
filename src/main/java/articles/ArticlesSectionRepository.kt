package articles

import domain.DomainModelCollection
import io.reactivex.Single
import repository.Repository

/**
 * Repository to fetch data for articles section
 */
interface ArticlesSectionRepository : Repository {

    /**
     * Function to fetch latest Articles
     */
    fun fetchLatestArticles(maxNumberArticles: Int): Single<DomainModelCollection>

    /**
     * Fetches at most maxNumberArticles articles restricted to the given category, emitting a
     * single collection.
     */
    fun fetchArticlesByCategory(maxNumberArticles: Int, category:ArticleCategory2): Single<DomainModelCollection>
}
