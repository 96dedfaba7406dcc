package session

import android.app.Activity
import android.content.Context
import app.extradata.SessionManager as SdkSessionManager
import deeplinking.DeeplinkingLauncher
import sync.SyncScheduler

/**
 * The app side of a signed-in session: attach ties the platform SDK's session to the app, so that
 * when the SDK ends the session (sign-out, revoked tokens) the app signs out too and returns to
 * the welcome screen (once per process); start
 * begins the session's background work, the sync set. Written from its caller (BaseAccAuthActivity: attach when a sign-in is known, attach and
 * start when a session starts).
 */
object SessionManager {

    @Volatile
    private var attached = false

    @JvmStatic
    fun attach(activity: Activity) {
        if (attached) {
            return
        }
        attached = true
        val appContext = activity.applicationContext
        SdkSessionManager.addListener(SdkSessionManager.SessionListener { done ->
            attached = false
            if (!DeeplinkingLauncher.isAccountInactive()) {
                DeeplinkingLauncher.launch(appContext, null, false, false)
            }
            done()
        })
    }

    @JvmStatic
    fun start(context: Context) {
        SyncScheduler.schedule(context.applicationContext)
    }
}
