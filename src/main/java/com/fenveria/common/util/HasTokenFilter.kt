/*
 * Rx predicate passing only sessions with a non-null token, ahead of token mapping.
 */
package com.fenveria.common.util

import com.fenveria.storage.model.FenveriaSessionEntity
import io.reactivex.functions.Predicate

object HasTokenFilter : Predicate<FenveriaSessionEntity> {

    override fun test(session: FenveriaSessionEntity): Boolean = session.token != null
}
