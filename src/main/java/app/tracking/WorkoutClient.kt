/*
 * Sends actions to the workout tracking service over Android Messengers, and only after
 * WorkoutServiceBinder has reported a state other than STOPPED. If the client is not yet bound,
 * the action is parked in pendingAction and pendingData and is sent from onServiceConnected.
 * Replies come back on replyMessenger, and IncomingHandler routes them to the onSuccess, onError
 * or location callbacks that connect stored. disconnect sends a last message and unbinds, but only
 * if a bind completed.
 */
package app.tracking

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import app.extradata.SdkCore
import app.tracking.WorkoutServiceBinder.State.STOPPED
import com.fenveria.activity_tracker.WorkoutTrackingService
import events.EventBus
import events.EventLevel
import events.FenveriaEvent

class WorkoutClient {

    private var service: Messenger? = null

    /**
     * Only one pending action is kept, so a second dispatch made before the bind completes
     * overwrites the first.
     */
    private var pendingAction: Int? = null

    private var pendingData: Bundle? = null

    private var bound = false

    /**
     * This messenger is set as replyTo on every outgoing message, so the service's answers reach
     * IncomingHandler.
     */
    private val replyMessenger = Messenger(IncomingHandler())

    var onSuccess: () -> Unit = {}
        private set

    var onError: () -> Unit = {}
        private set

    private var locationListener: (Location) -> Unit = {}

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            service = Messenger(binder)
            bound = true
            // Code 6 always goes out before the queued action on each new connection.
            sendMessage(6, null)
            // Deliver the action that was queued while the service was not yet bound
            pendingAction?.let { sendMessage(it, pendingData) }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
            bound = false
        }
    }

    fun connect(onSuccess: () -> Unit, onError: () -> Unit) {
        this.onError = onError
        this.onSuccess = onSuccess
        dispatchAction(5)
    }

    fun disconnect() {
        // This check makes a repeated disconnect, or one made before any bind completed, do
        // nothing, so unbindService is never called on a connection that was not registered.
        if (bound) {
            sendMessage(7, null)
            SdkCore.getContextOrThrow().unbindService(serviceConnection)
            service = null
            bound = false
        }
    }

    private fun dispatchAction(action: Int, data: Bundle? = null) {
        // The state query either calls back at once, when the service is not running, or calls
        // back later from ServiceHandler once the service replies.
        WorkoutServiceBinder.bind { state ->
            run {
                if (state == STOPPED) {
                    EventBus.post(
                        FenveriaEvent(
                            EventLevel.ERROR,
                            "Activity tracker service not initialized. " +
                                "Be sure you called ActivityTrackerHelper.prepareService() " +
                                "and have GPS permission granted"
                        )
                    )
                    onError()
                } else {
                    // When already bound, the action goes out directly; otherwise it is stored and
                    // a bind is requested, and onServiceConnected sends it.
                    if (bound) {
                        sendMessage(action, data)
                    } else {
                        pendingAction = action
                        pendingData = data
                        SdkCore.getContextOrThrow().bindService(
                            Intent(
                                SdkCore.getContextOrThrow(),
                                WorkoutTrackingService::class.java
                            ),
                            serviceConnection,
                            Context.BIND_AUTO_CREATE
                        )
                    }
                }
            }
        }
    }

    inner class IncomingHandler : Handler() {
        // Replies from the service: 0 success, 1 error, 2 location update
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> onSuccess()
                1 -> onError()
                // An obj that is not a Location becomes null, and onLocation then ignores it.
                2 -> onLocation(msg.obj?.let { it as? Location })
                else -> Log.d("tracking", " wrong action message")
            }
        }
    }

    /**
     * A location is first passed to locationListener and is then posted as a LOG event.
     */
    private fun onLocation(location: Location?) {
        if (location != null) {
            locationListener(location)
            EventBus.post(FenveriaEvent(EventLevel.LOG, location.toString()))
        }
    }

    private fun sendMessage(what: Int, data: Bundle?) {
        val msg = Message.obtain(null, what)
        msg.replyTo = replyMessenger
        msg.data = data
        try {
            // When service is null, nothing is sent and no error event is posted.
            service?.send(msg)
        } catch (e: RemoteException) {
            // A RemoteException becomes an ERROR event and is not rethrown, so the caller's
            // onError is not invoked for it.
            EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage ?: ""))
        }
    }
}
