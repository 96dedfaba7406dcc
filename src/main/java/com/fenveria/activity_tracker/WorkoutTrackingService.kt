/*
 * Runs a workout recording as an Android foreground service that clients bind to and drive through
 * Messenger messages with integer what codes. onStartCommand shows the notification and requests
 * GPS fixes every 1000 ms. Each fix goes to WorkoutTracker and is then forwarded to every
 * registered client messenger. Two Handlers run self-rescheduling loops: one splits segments at
 * the chosen interval, the other syncs the workout every 60 seconds. A partial wake lock is held
 * while recording, and replies use what 0 for success and 1 for refusal.
 */
package com.fenveria.activity_tracker

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.PowerManager
import android.os.RemoteException
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import app.tracking.WorkoutTracker
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

@Suppress("SameParameterValue", "SameReturnValue")
class WorkoutTrackingService : Service() {
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Null means auto segmenting is off; startTracking sets it, and resumeTracking clears it,
     * which ends the autoSegment chain.
     */
    private var autoSegmentMillis: Int? = null
    private var trackLocation = true
    /**
     * Clients are added by what 6 and removed by what 7, or dropped in processLocation when
     * sending to them throws RemoteException.
     */
    val clients = ArrayList<Messenger>()
    private var tracker = WorkoutTracker()
    /**
     * Only autoSegmentRunnable is posted here, so removeCallbacksAndMessages(null) in case 4
     * cancels exactly the pending split.
     */
    private val segmentHandler = Handler()
    private val timerHandler = Handler()
    private val autoSegmentRunnable = Runnable { autoSegment() }
    private val keepAliveRunnable = Runnable { keepAlive() }

    /**
     * The WeakReference keeps the handler from holding the service alive; once the service is
     * collected, incoming messages are ignored.
     */
    private val messenger = Messenger(IncomingHandler(WeakReference(this)))

    /**
     * Reschedules itself after each split, so a 10000 ms interval splits every 10 s; a post
     * already pending after the interval is cleared runs once, sees null and stops.
     */
    private fun autoSegment() {
        autoSegmentMillis?.let {
            Log.d("tracking", "pre auto segment!")
            tracker.splitSegment()
            Log.d("tracking", "auto segment!")
            segmentHandler.postDelayed(autoSegmentRunnable, it.toLong())
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun postNotification(notification: Notification) {
        // The channel id matches the one given to the notification builder, and id 1 matches
        // startForeground, so both refer to the same notification.
        getSystemService(NotificationManager::class.java)?.apply {
            createNotificationChannel(
                NotificationChannel(
                    "TRACING_SERVICE_ID",
                    "Foreground Tracking Service",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            notify(1, notification)
        }
    }

    private fun startTracking(
        activityKey: String,
        activityName: String,
        autoSegmentMillis: Int,
        trackLocation: Boolean,
        replyTo: Messenger
    ) {
        // a segment interval between 1 and 9999 ms is rejected; 0 disables auto segmenting
        if (1 <= autoSegmentMillis && autoSegmentMillis < 10000) {
            // Only a refusal is sent; no handler, wake lock or tracker state changes. For example,
            // 5000 is refused, 0 sets the field to null, and 10000 schedules the first split 10 s
            // later.
            replyTo.send(Message.obtain(null, 1))
            return
        }
        this.autoSegmentMillis = if (autoSegmentMillis != 0) autoSegmentMillis else null
        this.autoSegmentMillis?.let { segmentHandler.postDelayed(autoSegmentRunnable, it.toLong()) }
        this.trackLocation = trackLocation
        this.acquireWakeLock()
        // The first sync runs one minute after start; keepAlive then keeps the loop going.
        this.timerHandler.postDelayed(keepAliveRunnable, 60000L)
        // onStartCommand has already requested updates, so they are removed here when location is
        // not wanted; resumeTracking requests them again.
        if (!trackLocation)
            locationManager.removeUpdates(locationListener)
        // The disposable is collected so that onDestroy can dispose it.
        compositeDisposable.add(tracker.startWorkout(activityKey, activityName))
        replyTo.send(Message.obtain(null, 0))
    }

    private fun keepAlive() {
        // Repeats every 60000 ms until resumeTracking clears timerHandler.
        tracker.syncWorkout(false)
        this.timerHandler.postDelayed(keepAliveRunnable, 60000L)
    }

    private fun processLocation(loc: Location?) {
        loc?.let {
            tracker.onLocationChanged(it)?.also { disposable -> compositeDisposable.add(disposable) }
            // Sends what 2 with the Location as obj; a RemoteException means the client is gone,
            // so removeAll drops it in the same pass.
            clients.removeAll { client ->
                try {
                    client.send(Message.obtain(null, 2, it))
                    false
                } catch (e: RemoteException) {
                    true
                }
            }
        }
    }

    private val compositeDisposable by lazy { CompositeDisposable() }

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(loc: Location?) {
            Log.e("LOCATION", "onLocationChange ${loc?.latitude} ${loc?.longitude} -- Accuracy: ${loc?.accuracy}")
            processLocation(loc)
        }

        override fun onProviderDisabled(provider: String?) {
            Log.e("LOCATION", "onProviderDisabled")
            EventBus.post(FenveriaEvent(EventLevel.LOG, "onProviderDisabled"))
        }

        override fun onProviderEnabled(provider: String?) {
            Log.e("LOCATION", "onProviderEnabled")
            EventBus.post(FenveriaEvent(EventLevel.LOG, "onProviderEnabled"))
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            Log.e("LOCATION", "onStatusChanged $provider")
            EventBus.post(FenveriaEvent(EventLevel.LOG, "onStatusChanged"))
        }
    }

    /**
     * Lazy because baseContext is not attached while field initializers run.
     */
    private val locationManager by lazy { baseContext.getSystemService(LOCATION_SERVICE) as LocationManager }

    private class IncomingHandler(
        private val serviceRef: WeakReference<WorkoutTrackingService>
    ) : Handler() {

        override fun handleMessage(msg: Message) {
            // Codes: 1 queries state, 2 starts, 3 resumes a segment, 4 advances state, 5 resumes
            // tracking, 6 registers and 7 unregisters a client. Where replyTo is needed, a missing
            // one throws through the !!.
            serviceRef.get()?.also { service ->
                when (msg.what) {
                    // The tracker state value itself is returned as the reply's what code.
                    1 -> sendWhat(msg.replyTo!!, service.tracker.state)
                    2 ->
                        service.startTracking(
                            msg.data.getString("ACTIVITY_KEY_EXTRA")!!,
                            msg.data.getString("ACTIVITY_NAME_EXTRA")!!,
                            msg.data.getInt("ACTIVITY_SEGMENT_MILLIS_EXTRA"),
                            msg.data.getBoolean("ACTIVITY_TRACK_LOCATION_EXTRA"),
                            msg.replyTo
                        )
                    3 -> {
                        val success = service.tracker.resumeSegment()
                        if(success) {
                            // After a successful resume, the auto-segment loop restarts and the
                            // CPU is kept awake again.
                            service.autoSegmentMillis?.let { service.segmentHandler.postDelayed(service.autoSegmentRunnable, it.toLong()) }
                            service.acquireWakeLock()
                        }
                        msg.replyTo!!.send(Message.obtain(null, if(success) 0 else 1))
                    }
                    4 -> {
                        val success = service.tracker.advanceState()
                        if(success) {
                            // After a successful advance, the pending split is cancelled and the
                            // wake lock is released, so the CPU may sleep.
                            service.segmentHandler.removeCallbacksAndMessages(null)
                            service.wakeLock?.release()
                            service.wakeLock = null
                        }
                        msg.replyTo!!.send(Message.obtain(null, if(success) 0 else 1))
                    }
                    5 -> service.resumeTracking(msg.replyTo)
                    6 -> service.clients.add(msg.replyTo)
                    7 -> {
                        service.clients.remove(msg.replyTo)
                        // The service stops itself only when the last client leaves and nothing is
                        // recording.
                        if (service.clients.isEmpty() && !service.tracker.isRecording()) service.stopTracking()
                    }
                    else -> {}
                }
            }
        }

    }

    private fun stopTracking() {
        locationManager.removeUpdates(locationListener)
        // Passing true also removes the notification posted in showForegroundNotification.
        stopForeground(true)
        stopSelf()
    }

    @SuppressLint("MissingPermission")
    private fun resumeTracking(replyTo: Messenger) {
        // If the interval has not elapsed, the reply is 1 and nothing changes. Otherwise auto
        // segmenting ends, and finishWorkout receives a callback that replies 0 when invoked. The
        // sync loop is then cancelled, and GPS updates are requested again if startTracking had
        // removed them.
        if (tracker.hasIntervalElapsed()) {
            this.autoSegmentMillis = null
            compositeDisposable.add(tracker.finishWorkout(ReplyCallback(replyTo)))
            timerHandler.removeCallbacksAndMessages(null)
            if (!trackLocation) locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000,
                0.0f,
                locationListener
            )
            trackLocation = true
        } else replyTo.send(Message.obtain(null, 1))
    }

    /**
     * Implements the function type, so the tracker can call it like a lambda.
     */
    private class ReplyCallback(private val messenger: Messenger) : (() -> Unit) {
        override fun invoke() = sendReply()
        fun sendReply() = messenger.send(Message.obtain(null, 0))
    }

    private fun acquireWakeLock() {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off; acquire() without a
        // timeout holds it until case 4 releases it.
        val wakeLock: PowerManager.WakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CommonSDK::WakelockTag")
        wakeLock.acquire()
        this.wakeLock = wakeLock
    }

    /**
     * Binding hands out the Messenger binder, so clients talk to the service only through Message
     * objects.
     */
    override fun onBind(intent: Intent?): IBinder? = messenger.binder

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            showForegroundNotification(it)
            // Runs only when a non-null intent arrives; START_NOT_STICKY means the system does not
            // restart the service with a null intent after killing it.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0f, locationListener)
        }
        return START_NOT_STICKY
    }

    private fun showForegroundNotification(intent: Intent) {
        // An icon id of 0 falls back to the system alert drawable; a missing title or content
        // falls back to the fixed default strings.
        val iconId = intent.getIntExtra("ICON_EXTRA", 0)
        val title = intent.getStringExtra("TITLE_EXTRA")
        val text = intent.getStringExtra("CONTENT_EXTRA")

        val notificationBuilder = NotificationCompat.Builder(applicationContext, "TRACING_SERVICE_ID")

        notificationBuilder.apply {
            setContentTitle(title ?: "Default title")
            setContentText(text ?: "Default content")
            setSmallIcon(
                if (iconId == 0) android.R.drawable.ic_dialog_alert
                else iconId
            )
        }

        val notification = notificationBuilder.build()

        // Notification channels exist only from Android O onward, so the channel is created and
        // the notification posted only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) postNotification(notification)

        startForeground(1, notification)

    }

    companion object {
        /**
         * Sends an empty reply whose what code carries the whole answer.
         */
        private fun sendWhat(messenger: Messenger, what: Int) = messenger.send(Message.obtain(null, what))
    }
}
