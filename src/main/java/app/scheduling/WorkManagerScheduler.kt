/*
 * Turns a SyncTask into WorkManager requests. A period of zero gives unique one-time work, and any
 * other period gives unique periodic work that repeats every period seconds. Both kinds get the
 * same input data and need a network connection only when the task asks for one. The WorkManager
 * instance is taken once at construction, so the methods do not use their Context arguments.
 */
package app.scheduling

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import sync.SyncTask
import sync.workers.getWorkerClass
import java.util.concurrent.TimeUnit

internal class WorkManagerScheduler(context: Context) : TaskScheduler {

  private val workManager: WorkManager = WorkManager.getInstance(context)

  private fun buildInputData(taskConfig: SyncTask): Data {
    return Data.Builder().apply {
      putBoolean("interactive", taskConfig.isInteractive)
      putInt("PERIOD", taskConfig.period)
      // Only these two params keys are copied. A value that is present but is not a String makes
      // the cast throw.
      taskConfig.params["MESSAGE_ID"]?.let { putString("MESSAGE_ID", it as String?) }
      taskConfig.params["MARKDOWN_TARGET"]?.let { putString("MARKDOWN_TARGET", it as String?) }
    }.build()
  }

  override fun schedule(context: Context, taskConfig: SyncTask) {
    val networkType =
      if (taskConfig.requiresNetwork) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED
    val constraints = Constraints.Builder().setRequiredNetworkType(networkType).build()

    if (taskConfig.period == 0) {
      // Handle one-time task
      val request =
        OneTimeWorkRequest.Builder(getWorkerClass(taskConfig))
          .setInputData(buildInputData(taskConfig))
          .setConstraints(constraints)
          .addTag(taskConfig.tag)
          .addTag("IMMEDIATE")
          .build()
      // APPEND_OR_REPLACE queues the new request behind pending work of the same name, and starts
      // a new chain if that earlier work failed or was cancelled.
      workManager.enqueueUniqueWork(
        "${taskConfig.tag}_IMMEDIATE",
        ExistingWorkPolicy.APPEND_OR_REPLACE,
        request,
      )
    } else {
      // Handle periodic task
      val request =
        PeriodicWorkRequest.Builder(
            getWorkerClass(taskConfig),
            taskConfig.period.toLong(),
            TimeUnit.SECONDS,
          )
          .setInputData(buildInputData(taskConfig))
          .setConstraints(constraints)
          .addTag(taskConfig.tag)
          .addTag("PERIODIC")
          .build()
      // REPLACE cancels any periodic work already under this tag and enqueues the new request in
      // its place.
      workManager.enqueueUniquePeriodicWork(
        taskConfig.tag,
        ExistingPeriodicWorkPolicy.REPLACE,
        request,
      )
    }
  }

  override fun cancelByTag(context: Context, tag: String) {
    workManager.cancelAllWorkByTag(tag)
  }

  override fun cancelAll(context: Context) {
    workManager.cancelAllWork()
  }

  companion object
}
