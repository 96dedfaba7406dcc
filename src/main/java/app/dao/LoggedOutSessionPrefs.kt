/*
 * Keeps a list of sessions as one JSON string in its own preferences file; addSession reads the
 * whole list, adds to it and writes it all back.
 */
package app.dao

import android.content.SharedPreferences
import app.scope.defaultScope
import app.value.ValueFactory
import com.fenveria.storage.model.FenveriaSessionEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LoggedOutSessionPrefs {

    private var prefs: SharedPreferences = defaultScope()
        .get(SharedPreferences::class, ValueFactory.create("com.fenveria.loggedOutSession"), null) as SharedPreferences

    fun getSessions(): List<FenveriaSessionEntity> {
        val json = prefs.getString(FENVERIA_LOGGED_OUT_SESSION, "")
        return if (json.isNullOrEmpty()) {
            emptyList()
        } else {
            val type = object : TypeToken<List<FenveriaSessionEntity>>() {}.type
            Gson().fromJson<List<FenveriaSessionEntity>>(json, type)
        }
    }

    fun addSession(session: FenveriaSessionEntity) {
        // The LinkedHashSet keeps insertion order, and a session equal to one already stored under
        // the entity's equals is not added twice.
        val oldSessions = getSessions().toMutableSet()
        oldSessions.add(session)
        val result = Gson().toJson(oldSessions)
        prefs.edit().putString(FENVERIA_LOGGED_OUT_SESSION, result).apply()
    }

    fun clear() {
        // commit writes synchronously, so the file is already empty when clear returns.
        prefs.edit().clear().commit()
    }
}

private const val FENVERIA_LOGGED_OUT_SESSION = "com.fenveria.loggedOutSession"
