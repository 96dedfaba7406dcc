package app.storage

import app.dao.LoggedOutSessionPrefs
import app.dao.SessionPrefs
import app.dao.UserPrefs
import com.fenveria.storage.model.FenveriaSessionEntity
import com.fenveria.storage.model.UserInfoEntity
import java.util.concurrent.TimeUnit
import kotlin.math.max

object SessionStore {

    /**
     * In-memory copy of the session, filled lazily from SessionPrefs by the getter and kept in
     * step by the setter.
     */
    private var currentSession: FenveriaSessionEntity? = null

    // Expires 10 minutes early, but never before 80% of the session duration has passed
    fun sessionExpiryTime(sessionDuration: Long): Long {
        // For a 60-minute session this is max(50, 48) = 50 minutes. For a 30-minute session it is
        // max(20, 24) = 24 minutes, so the 80% floor wins.
        val timeout = max(
                sessionDuration - TimeUnit.MINUTES.toMillis(10),
                (sessionDuration * .8).toLong()
        )
        return System.currentTimeMillis() + timeout
    }

    var session: FenveriaSessionEntity
        get() = currentSession ?: SessionPrefs.getSession().also { currentSession = it }
        set(newSession) {
            currentSession = newSession
            SessionPrefs.saveSession(newSession)
        }

    val sessions: List<FenveriaSessionEntity> get() = LoggedOutSessionPrefs.getSessions()

    val userInfo: UserInfoEntity? get() = UserPrefs.getUser()

    fun saveSession(session: FenveriaSessionEntity){
        // Appends to the logged-out session list, not the current session.
        LoggedOutSessionPrefs.addSession(session)
    }

    fun saveUserInfo(userInfo: UserInfoEntity){
        UserPrefs.saveUser(userInfo)
    }

    fun clearSessions(){
        LoggedOutSessionPrefs.clear()
    }

    fun initialize() {
        //This method is to reset some variables on initialization of the app

        //Resets the stored session
        SessionPrefs.clear()

        //Resets the stored user info
        UserPrefs.clear()

        // After the prefs are cleared, the cache is reloaded so it cannot keep serving the session
        // from before the reset.
        currentSession = SessionPrefs.getSession()
    }

    fun reloadSession() {
        currentSession = SessionPrefs.getSession()
    }

}
