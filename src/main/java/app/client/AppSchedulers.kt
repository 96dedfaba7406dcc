/*
 * Supplies the RxJava schedulers behind SchedulerProvider: the shared I/O pool for blocking work
 * and the Android main thread for delivering results.
 */
package app.client

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class AppSchedulers : SchedulerProvider {

    override fun getIoScheduler(): Scheduler {
        return Schedulers.io()
    }

    override fun getMainScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
