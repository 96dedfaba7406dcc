/*
 * Declares the source that CalsaNiaUseCase reads its CalsaNiaDomainModel stream from.
 */
package calsania

import io.reactivex.Observable

interface CalsaNiaRepository {

    fun fetchCalsaNia(): Observable<CalsaNiaDomainModel>
}
