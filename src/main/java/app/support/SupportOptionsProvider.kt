/*
 * Contract that resolves one support action, given e-mail and browser launchers.
 */
package app.support

import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single

interface SupportOptionsProvider {
    fun getSupportOptions(launchEmailSupport: (String?) -> Unit, launchBrowserSupport: (String?) -> Unit): Single<OptionalValue<SupportAction>>
}
