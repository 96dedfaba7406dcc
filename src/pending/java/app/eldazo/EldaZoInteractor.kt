package app.eldazo

import io.reactivex.Single
import eldazo.data.EldaZoRepository

class EldaZoInteractor(
    private val eldaZoRepository: EldaZoRepository
) {

    /**
     * Passes the repository result through unchanged.
     */
    fun getSections(): Single<List<EldaZoItem>> {
        return eldaZoRepository.getSections()
    }
}
