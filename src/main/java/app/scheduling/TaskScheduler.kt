package app.scheduling

import android.content.Context
import sync.SyncTask

/**
 * Runs sync tasks in the background (WorkManagerScheduler) and cancels them by tag.
 */
internal interface TaskScheduler {

    fun schedule(context: Context, taskConfig: SyncTask)

    fun cancelByTag(context: Context, tag: String)

    fun cancelAll(context: Context)
}
