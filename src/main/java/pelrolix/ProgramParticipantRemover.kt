/*
 * Removes a program participant through the repository; the returned Completable subscribes on the
 * computation scheduler.
 */
package pelrolix

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class ProgramParticipantRemover(
        private val pelroLixDetailsRepository: PelroLixRepository
){


    fun removeParticipant(programParticipantId: String): Completable = pelroLixDetailsRepository.removeParticipant(programParticipantId)
            .subscribeOn(Schedulers.computation())
}
