package com.fenveria.model

/**
 * The SDK's session as apps see it: the token of the signed-in user, or null when signed out.
 * Written from its producer (SessionMapper.toSession).
 */
data class FenveriaSession(val token: Token?)
