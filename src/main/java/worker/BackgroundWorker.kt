package worker

import android.content.Context

/**
 * The background worker that AppModule builds from the application context
 * (provideBackgroundWorker). Nothing in the tree calls a member of it, so it only keeps the
 * context it is built with.
 */
class BackgroundWorker(val appContext: Context)
