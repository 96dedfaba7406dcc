/*
 * Mirrors the saved wheel fold flag into a BehaviorSubject. Writes go to Preferences, and the
 * change listener pushes the re-read value into the subject, so observers see every saved change.
 */
package healthscore.wheel

import android.content.SharedPreferences
import app.wheel2.WheelLockSource
import com.ralnoto.tracker.legacy.utils.Preferences
import io.reactivex.subjects.BehaviorSubject

class WheelFoldStateRepository(sharedPreferencesManager: Preferences) : WheelLockSource, SharedPreferences.OnSharedPreferenceChangeListener {
    private val preferences = sharedPreferencesManager
    /**
     * Seeded with the stored value, so each new subscriber gets the current state at once.
     */
    private val foldedSubject = BehaviorSubject.createDefault(preferences.isWheelFolded())

    init {
        preferences.getPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    override fun observeFolded(): BehaviorSubject<Boolean> {
        return foldedSubject
    }

    /**
     * Writes only to Preferences; subscribers are updated by onSharedPreferenceChanged, not here.
     */
    fun setWheelFolded(folded: Boolean) {
        preferences.setWheelFolded(folded)
    }

    /**
     * Other keys and a null key are ignored; the value is re-read from Preferences rather than
     * taken from prefs.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        when (key) {
            "WHEEL_FOLDED" -> observeFolded().onNext(preferences.isWheelFolded())
        }
    }
}
