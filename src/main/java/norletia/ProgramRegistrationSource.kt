package norletia

import app.blockeduser.BlockedActionType
import io.reactivex.Completable

interface ProgramRegistrationSource {

    /**
     * Posts a complaint about the given id with the given action type
     */
    fun postComplaint(id: String, kind: BlockedActionType): Completable

}
