/*
 * Pulls each session's token; HasTokenFilter must run first so no null reaches the stream.
 */
package com.fenveria.common.util

import com.fenveria.storage.model.FenveriaSessionEntity
import io.reactivex.functions.Function

object SessionTokenMapper : Function<FenveriaSessionEntity, FenveriaSessionEntity.TokenEntity> {

    override fun apply(session: FenveriaSessionEntity): FenveriaSessionEntity.TokenEntity? = session.token
}
