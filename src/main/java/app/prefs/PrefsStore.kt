/*
 * Keeps one private SharedPreferences file, named by the subclass's flag key, holding an enabled
 * flag, timestamps, long values, string ID sets and a stored ID. Subclasses supply every key, and
 * all writes go through apply(). setEnabled stores the enable time under timestampKey, while
 * setTimestamp also copies its value into lastTimestampKey, which the timestamp property reads.
 * The cached flag lives only in an in-memory map, so each new instance starts uncached.
 */
package app.prefs

import android.content.Context
import app.extradata.SdkCore
import java.util.Date

abstract class PrefsStore {
    abstract fun flagKey(): String
    abstract fun timestampKey(): String
    abstract fun lastTimestampKey(): String
    abstract fun cacheKey(): String
    abstract fun idKey(): String

    /**
     * Calls the abstract flagKey() while the base class is being constructed, so a subclass's
     * flagKey must not read the subclass's own fields, which are not yet initialised.
     */
    private val prefs = SdkCore.getContextOrThrow()
        .getSharedPreferences(flagKey(), Context.MODE_PRIVATE)

    private val cache: MutableMap<String, Boolean> = LinkedHashMap()

    val isEnabled: Boolean
        get() = prefs.getBoolean(flagKey(), false)

    fun setEnabled(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(flagKey(), value)
        if (value) {
            editor.putLong(timestampKey(), Date().time)
        }
        editor.apply()
    }

    /**
     * Returns 0 until setTimestamp has run, because setEnabled writes timestampKey and never
     * lastTimestampKey.
     */
    val timestamp: Long
        get() = prefs.getLong(lastTimestampKey(), 0L)

    fun setTimestamp(value: Long, key: String) {
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.putLong(lastTimestampKey(), value)
        editor.apply()
    }

    fun getLongValue(key: String): Long {
        return prefs.getLong(key, 0L)
    }

    fun setLongValue(value: Long, key: String) {
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun getIdSet(key: String): Set<String> {
        return prefs.getStringSet(key, emptySet()) ?: emptySet()
    }

    fun addId(key: String, id: String) {
        val editor = prefs.edit()

        // Copies the stored set before adding, because a set returned by getStringSet must not be
        // changed in place; an ID already present is not added twice.
        val current: MutableSet<String> = getIdSet(key).toMutableSet()
        current.add(id)
        editor.putStringSet(key, current)
        editor.apply()
    }

    fun addIds(key: String, ids: List<String>) {
        val editor = prefs.edit()
        val current: MutableSet<String> = getIdSet(key).toMutableSet()
        current.addAll(ids)
        editor.putStringSet(key, current)
        editor.apply()
    }

    /**
     * Returns an empty string, not null, when no ID has been stored.
     */
    val storedId: String?
        get() = prefs.getString(idKey(), "")

    fun setStoredId(id: String) {
        val editor = prefs.edit()
        editor.putString(idKey(), id)
        editor.apply()
    }

    /**
     * Returns false until setCached is called, and the value is lost with the instance.
     */
    fun isCached(): Boolean {
        return cache[cacheKey()] ?: false
    }

    fun setCached(value: Boolean) {
        cache[cacheKey()] = value
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

}
