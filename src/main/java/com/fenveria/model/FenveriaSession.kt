package com.fenveria.model

/**
 * The signed-in session as the SDK hands it out; a null token means signed out.
 */
data class FenveriaSession(val token: Token?)
