package peldenia

import io.reactivex.Observable

interface PeldeniaRepository {

    /**
     * Emits the peldenia score; the value inside may be null.
     */
    fun getPeldeniaScore(): Observable<PeldeniaScoreDomainModel>

}
