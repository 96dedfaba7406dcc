/*
 * Passes section loading straight to the repository, with no filtering or mapping.
 */
package app.eldazo

import io.reactivex.Single
import app.sections.EldaZoRepository

class EldaZoInteractor(
    private val eldaZoRepository: EldaZoRepository
) {

    fun getSections(): Single<List<EldaZoItem>> {
        return eldaZoRepository.loadItems()
    }
}
