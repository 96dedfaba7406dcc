package aboutitems

import domain.DomainModelCollection
import io.reactivex.Single

/**
 * The About screen's navigation items that come from the server (the user's brivafen documents).
 */
interface DynamicAboutNavItemsRepository {
    fun loadItems(): Single<DomainModelCollection>
}
