/*
 * Abstracts where background work runs and where results are delivered.
 */
package app.client

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun getIoScheduler(): Scheduler

    fun getMainScheduler(): Scheduler
}
