/*
 * Keeps registered connections in a list and subscribes each one's session listener to
 * SessionManager at registration time.
 */
package connection

import app.extradata.SessionManager

object ConnectionRegistry {

    interface Connection {
        val sessionListener: SessionManager.SessionListener
    }

    private val connections = mutableListOf<Connection>()

    fun register(connection: Connection) {
        connections += connection
        SessionManager.addListener(connection.sessionListener)
    }
}
