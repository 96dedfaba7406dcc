/*
 * Answers one state query per bind call. If the tracking service is not among the running
 * services, the callback receives STOPPED immediately. Otherwise the object binds, sends message 1
 * with a reply Messenger, maps the reply code to a State, passes that State on and releases the
 * binding. onServiceCallback and connection are shared object state, so a bind issued before an
 * earlier query finishes replaces the callback that the next connection will use.
 */
package app.tracking

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.extradata.SdkCore
import com.fenveria.activity_tracker.WorkoutTrackingService
import events.EventBus
import events.EventLevel
import events.FenveriaEvent

object WorkoutServiceBinder {

    private var serviceMessenger: Messenger? = null

    private var serviceBound = false

    private var onServiceCallback: (WorkoutServiceBinder.State) -> Unit = {}

    enum class State {
        STOPPED,
        STARTED,
        READY,
        WORKOUT_STARTED,
        WORKOUT_PAUSED
    }

    class ServiceHandler(private val onService: (State) -> Unit) : Handler() {
        // Maps the reply code to a state, then releases the binding
        override fun handleMessage(msg: Message) {
            onService(
                when (msg.what) {
                    // For example, reply code 3 gives WORKOUT_STARTED, and any code outside 1 to
                    // 4, including 0, gives STOPPED.
                    1 -> State.STARTED
                    2 -> State.READY
                    3 -> State.WORKOUT_STARTED
                    4 -> State.WORKOUT_PAUSED
                    else -> State.STOPPED
                }
            )
            // Unbinding after every reply makes each bind a one-shot query, so the next call binds
            // again.
            SdkCore.getContextOrThrow().unbindService(connection)
        }
    }

    fun bind(onService: (State) -> Unit) {
        // Without this check, BIND_AUTO_CREATE would create the service just to query its state.
        if (isTrackingRunning().not()) {
            onService(State.STOPPED)
        } else {
            onServiceCallback = onService
            SdkCore.getContextOrThrow().bindService(
                Intent(
                    SdkCore.getContextOrThrow(),
                    WorkoutTrackingService::class.java
                ),
                connection,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            serviceMessenger = Messenger(binder)
            serviceBound = true
            val msg: Message = Message.obtain(null, 1)
            // The callback captured here is whichever one the latest bind call stored by the time
            // the connection completes.
            msg.replyTo = Messenger(ServiceHandler(onServiceCallback))
            try {
                serviceMessenger?.send(msg)
            } catch (e: RemoteException) {
                EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage ?: ""))
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceMessenger = null
            serviceBound = false
        }
    }

    fun isTrackingRunning(): Boolean {
        return isServiceRunning(WorkoutTrackingService::class.java)
    }

    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager =
            SdkCore.getContextOrThrow()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        for (service in manager!!.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
