/*
 * Defines keyed string and URI lookups returning Single-wrapped optional values, and getString
 * picks between the remote key lookup and a bundled resource based on tenancy mode.
 */
package app.strings

import androidx.annotation.StringRes
import repository.Repository
import schedulers.AppSchedulers
import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single
import app.resources.AppConfig
import app.resources.MainApplication

interface StringsRepository : Repository {
    // Uses the remote catalog when multi-tenant, otherwise the bundled string resource.
    fun getString(key: String, @StringRes stringRes: Int): Single<OptionalValue<String>> {
        if (AppConfig.isMultiTenant()) {
            // Only the remote branch is moved to the io scheduler; the bundled branch emits
            // immediately on subscribe.
            return getStringByKey(key).subscribeOn(AppSchedulers.io())
        } else {
            return Single.just(
                OptionalValue<String>(MainApplication.getInstance().getString(stringRes))
            )
        }
    }
    fun getStringByKey(key: String): Single<OptionalValue<String>>
    fun getUriByName(key: String): Single<OptionalValue<String>>
}
