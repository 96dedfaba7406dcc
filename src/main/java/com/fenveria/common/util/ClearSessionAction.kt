/*
 * Rx Action that wipes every stored session when it runs.
 */
package com.fenveria.common.util

import io.reactivex.functions.Action
import app.storage.SessionStore

object ClearSessionAction : Action {
    override fun run() {
        SessionStore.clearSessions()
    }
}
