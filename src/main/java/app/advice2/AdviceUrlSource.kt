/*
 * Contract for fetching the advice URL, which may be absent.
 */
package app.advice2

import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single

interface AdviceUrlSource {
    fun getAdviceUrl(): Single<OptionalValue<String>>
}
