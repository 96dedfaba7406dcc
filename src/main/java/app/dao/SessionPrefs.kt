/*
 * Maps a FenveriaSessionEntity onto individual preference keys. The token fields are written only
 * when a token is present, and the auto-refresh flag is always written. Reads rebuild a token only
 * when an access token is stored.
 */
package app.dao

import android.content.SharedPreferences
import app.scope.defaultScope
import app.value.ValueFactory
import com.fenveria.storage.model.FenveriaSessionEntity

object SessionPrefs {

    /**
     * Unlike the other preference objects, the file is resolved lazily on the first read or write,
     * not when the object is loaded.
     */
    private val preferences: SharedPreferences by lazy {
        defaultScope()
            .get(SharedPreferences::class, ValueFactory.create(FENVERIA_SESSION), null) as SharedPreferences
    }

    fun getSession(): FenveriaSessionEntity {
        // If no access token is stored, the result is a session without a token. Otherwise,
        // missing fields default to an empty refresh token, times of 0 and auto refresh on.
        return when (val accessToken = preferences.getString(ACCESS_TOKEN, "")) {
            "" -> FenveriaSessionEntity(null)
            else -> FenveriaSessionEntity(
                FenveriaSessionEntity.TokenEntity(
                    accessToken = accessToken!!,
                    refreshToken = preferences.getString(REFRESH_TOKEN, ""),
                    expireTime = preferences.getLong(EXPIRE_TIME, 0),
                    refreshTime = preferences.getLong(REFRESH_TIME, 0)
                ),
                preferences.getBoolean(AUTO_REFRESH, true)
            )
        }
    }

    fun saveSession(session: FenveriaSessionEntity) {
        preferences.edit().run {
            // With a null token, this block is skipped, so any token saved earlier stays in the
            // file; only clear removes it.
            session.token?.run {
                putString(ACCESS_TOKEN, accessToken)
                putString(REFRESH_TOKEN, refreshToken)
                putLong(EXPIRE_TIME, expireTime)
                putLong(REFRESH_TIME, refreshTime)
            }
            putBoolean(AUTO_REFRESH, session.autoRefreshToken)
        }.apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}

private const val FENVERIA_SESSION = "com.fenveria.session"
private const val ACCESS_TOKEN = "ACCESS_TOKEN"
private const val REFRESH_TOKEN = "REFRESH_TOKEN"
private const val EXPIRE_TIME = "EXPIRE_TIME"
private const val REFRESH_TIME = "REFRESH_TIME"
private const val AUTO_REFRESH = "AUTO_REFRESH"
