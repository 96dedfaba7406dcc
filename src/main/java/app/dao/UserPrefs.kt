/*
 * Stores the signed-in user's details under separate keys in one preferences file and rebuilds a
 * UserInfoEntity from them. saveUser flattens the nullable name parts and join time into plain
 * strings and a long. getUser reads them back with the same empty and zero defaults. A user
 * written with a null name therefore reads back with a NameEntity of three empty strings, not a
 * null name. clear wipes every key at once.
 */
package app.dao

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.scope.defaultScope
import app.value.ValueFactory
import com.fenveria.storage.model.NameEntity
import com.fenveria.storage.model.UserInfoEntity

@SuppressLint("StaticFieldLeak")
object UserPrefs {

    /**
     * Preferences for the signed-in user, held in the "com.fenveria.user" file.
     */
    private var prefs: SharedPreferences = defaultScope()
        .get(SharedPreferences::class, ValueFactory.create("com.fenveria.user"), null) as SharedPreferences

    fun clear() {
        prefs.edit().clear().apply()
    }

    fun getUser(): UserInfoEntity? {
        return prefs.getString(USER_ID, "")
            ?.let { id: String ->
                val email = prefs.getString(USER_EMAIL, "")
                val displayName = prefs.getString(USER_DISPLAY_NAME, "").orEmpty()
                val lastName = prefs.getString(USER_LAST_NAME, "").orEmpty()
                val firstName = prefs.getString(USER_FIRST_NAME, "").orEmpty()
                val name = NameEntity(displayName, lastName, firstName)
                // A join time that was null when saved was stored as 0, so it comes back as 0, not
                // null.
                val joinTime = prefs.getLong(USER_JOIN_TIME, 0)
                UserInfoEntity(id, email, name, joinTime)
            }
    }

    fun saveUser(userInfo: UserInfoEntity) {
        prefs.edit().run {
            putString(USER_ID, userInfo.id)
            putString(USER_EMAIL, userInfo.email)
            // Each missing name part is stored as an empty string, so saving a user whose name is
            // null still writes three keys.
            putString(USER_DISPLAY_NAME, userInfo.name?.displayName.orEmpty())
            putString(USER_LAST_NAME, userInfo.name?.lastName.orEmpty())
            putString(USER_FIRST_NAME, userInfo.name?.firstName.orEmpty())
            putLong(USER_JOIN_TIME, userInfo.joinTime ?: 0)
        }.apply()
    }
}

private const val USER_ID = "com.fenveria.user.id"
private const val USER_EMAIL = "com.fenveria.user.email"
private const val USER_DISPLAY_NAME = "com.fenveria.user.displayName"
private const val USER_LAST_NAME = "com.fenveria.user.lastName"
private const val USER_FIRST_NAME = "com.fenveria.user.firstName"
private const val USER_JOIN_TIME = "com.fenveria.user.joinTime"
