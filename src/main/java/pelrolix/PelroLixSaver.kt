/*
 * Saves a PelroLix session with an optional code through the repository, subscribing on the
 * computation scheduler.
 */
package pelrolix

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class PelroLixSaver(
        private val pelroLixDetailsRepository: PelroLixRepository
){

    fun saveSession(pelroLixId: String, code: String?): Completable {
       return pelroLixDetailsRepository.saveSession(pelroLixId, code)
                .subscribeOn(Schedulers.computation())
    }
}
