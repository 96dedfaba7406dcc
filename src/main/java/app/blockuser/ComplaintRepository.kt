/*
 * Forwards a complaint of the given kind about an id to the complaint data source, and subscribes
 * that call on the io scheduler.
 */
package app.blockuser

import app.blockeduser.BlockedActionType
import complaint.api.ComplaintRepository as ComplaintDataSource
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import norletia.ProgramRegistrationSource

class ComplaintRepository(private val complaintDataSource: ComplaintDataSource) : ProgramRegistrationSource {

    override fun postComplaint(
        id: String,
        kind: BlockedActionType
    ): Completable = complaintDataSource.postComplaint(id, kind)
        .subscribeOn(Schedulers.io())
}
