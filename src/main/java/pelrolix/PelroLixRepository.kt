/*
 * Contract for saving a session, removing a participant and fetching details, each as an Rx
 * stream.
 */
package pelrolix

import io.reactivex.Completable
import io.reactivex.Single

interface PelroLixRepository{


    fun saveSession(pelroLixId: String, code: String?): Completable

    fun removeParticipant(programParticipantId: String): Completable

    fun fetchDetails(pelroLixId: String, forceRefresh: Boolean): Single<PelroLixDetails>
}
