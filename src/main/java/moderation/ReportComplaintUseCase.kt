/*
 * Posts a complaint and reports success as a Single of true, delivered on the main thread.
 */
package moderation

import io.reactivex.Single
import schedulers.AndroidSchedulers
import app.blockeduser.BlockedActionType
import norletia.ProgramRegistrationSource

class ReportComplaintUseCase(private val complaintRepository: ProgramRegistrationSource) {

    private fun alwaysTrue(): () -> Boolean = {
        true
    }

    /**
     * The pair's first value and action type go to postComplaint; a failed post arrives as an
     * error, never as false.
     */
    fun reportComplaint(params: Pair<String, BlockedActionType>): Single<Boolean> {
        return complaintRepository.postComplaint(params.first, params.second)
            .toSingle(alwaysTrue())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
