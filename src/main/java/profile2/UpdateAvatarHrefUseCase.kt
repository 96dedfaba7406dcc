/*
 * Fetches the avatar link from AvatarRepository, then on the main thread stores it through
 * Preferences.setUserAvatar, or logs the error.
 */
package profile2

import android.annotation.SuppressLint
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import io.reactivex.android.schedulers.AndroidSchedulers

class UpdateAvatarHrefUseCase(
    private var sharedPreferencesManager: Preferences,
    private val avatarRepository: AvatarRepository
) {

    /**
     * Each call starts a new fetch and returns the Disposable from subscribe; lint's CheckResult
     * warning about that result is suppressed.
     */
    @SuppressLint("CheckResult")
    fun updateAvatarHref() = avatarRepository.fetchAvatarHref()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { avatarHref ->
                sharedPreferencesManager.setUserAvatar(avatarHref)
            },
            { error ->
                AppLog.logExceptionWithMessage("UpdateAvatarHrefInPreferencesUseCase", error)
            }
        )
}
