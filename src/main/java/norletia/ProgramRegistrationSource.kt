package norletia

import app.blockeduser.BlockedActionType
import io.reactivex.Completable

interface ProgramRegistrationSource {

    /**
     * Registers an user to the given program
     */
    fun registerParticipant(programId: String, type: BlockedActionType): Completable

}
