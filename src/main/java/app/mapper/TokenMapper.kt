package app.mapper

import com.fenveria.model.Token
import com.fenveria.network.model.TokenNetwork

/**
 * Converts a relative lifetime into an absolute expiry at the moment of mapping.
 */
object TokenMapper {

    // The expiry is stored as an absolute time in epoch milliseconds.
    fun toToken(
        tokenNetwork: TokenNetwork
    ) = Token(
        accessToken = tokenNetwork.accessToken,
        refreshToken = tokenNetwork.refreshToken,
        expireTime = System.currentTimeMillis() + tokenNetwork.expiresInSeconds * 1000
    )
}
