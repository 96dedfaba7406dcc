/*
 * Supplies a success worker result once the revoke stream completes.
 */
package com.fenveria.common.util

import androidx.work.ListenableWorker
import java.util.concurrent.Callable

object SuccessResultCallable : Callable<ListenableWorker.Result> {
    override fun call(): ListenableWorker.Result = ListenableWorker.Result.success()
}
