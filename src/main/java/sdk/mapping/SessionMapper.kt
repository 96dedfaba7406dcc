package sdk.mapping

import com.fenveria.model.FenveriaSession
import com.fenveria.model.Token
import com.fenveria.storage.model.FenveriaSessionEntity

object SessionMapper {

    /**
     * Convert the session entity to an API FenveriaSession model.
     */
    fun toSession(session: FenveriaSessionEntity): FenveriaSession {
        return FenveriaSession(
            session.token?.let {
                // Only the access token, refresh token and expiry time are carried over.
                Token(it.accessToken, it.refreshToken, it.expireTime)
            }
        )
    }
}
