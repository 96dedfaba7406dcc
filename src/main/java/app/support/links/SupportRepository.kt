/*
 * Declares single-value lookups for support contact details and texts. Each text may be absent and
 * is wrapped in OptionalValue, while the link comes as a LinkVariant whose link may itself be
 * null.
 */
package app.support.links

import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single

interface SupportRepository {

    fun observeSupportEmail() : Single<OptionalValue<String>>

    fun observeSupportPhone() : Single<OptionalValue<String>>

    fun observeSupportLink() : Single<LinkVariant>

    fun observeHeader() : Single<OptionalValue<String>>

    fun observeSubject() : Single<OptionalValue<String>>

    fun observeFooter() : Single<OptionalValue<String>>

    fun observeTitle() : Single<OptionalValue<String>>

    fun observeMessage() : Single<OptionalValue<String>>
}
