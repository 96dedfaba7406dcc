package aboutitems

import domain.DomainModelCollection
import io.reactivex.Single

/**
 * The About screen's fixed navigation items (help, support, about, rate, legal notice...); the
 * support entry is listed only when includeSupport is true.
 */
interface ObservableResult {
    fun navItems(includeSupport: Boolean): Single<DomainModelCollection>
}
