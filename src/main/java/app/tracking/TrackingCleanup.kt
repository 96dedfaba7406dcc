/*
 * Registers a session listener that clears only after the workout tracking service has been
 * contacted. When the service is running, a WorkoutClient is connected first, and either connect
 * reply disconnects that client and then invokes onClear. When the service is not running, onClear
 * runs at once.
 */
package app.tracking

import app.extradata.SessionManager

object TrackingCleanup {

    fun register() {
        SessionManager.addListener(ClearHook())
    }

    private class ClearHook : SessionManager.SessionListener {
        override fun onSuccess(onClear: () -> Unit) {
            // Either branch ends in onClear; the connected branch reaches it only once the client
            // gets a reply.
            if (WorkoutServiceBinder.isTrackingRunning()) {
                val client = WorkoutClient()
                client.connect(
                    ClearOnSuccess(client, onClear),
                    ClearOnError(client, onClear)
                )
            } else {
                onClear()
            }
        }
    }

    private class ClearOnSuccess(
        private val client: WorkoutClient,
        private val onClear: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            client.disconnect()
            onClear()
        }
    }

    private class ClearOnError(
        private val client: WorkoutClient,
        private val onClear: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            client.disconnect()
            onClear()
        }
    }
}
