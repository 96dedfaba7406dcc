/*
 * Adapts a legacy TokenResult to Token2, with each getter reading through to the wrapped object on
 * every access.
 */
package app.auth.token

import com.ralnoto.tracker.legacy.model.beans.TokenResult

class TokenWrapper(private val tokenResult: TokenResult) : Token2 {

    override val accessToken: String?
        get() = tokenResult.accessToken

    /**
     * Converted with toLong on each read, and a null value stays null.
     */
    override val expiresIn: Long?
        get() = tokenResult.expiresIn?.toLong()

    override val refreshToken: String?
        get() = tokenResult.refreshToken
}
