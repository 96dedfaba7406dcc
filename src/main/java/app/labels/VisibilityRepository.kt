/*
 * Declares an asynchronous lookup of optional disclaimer text for a public or private visibility.
 */
package app.labels

import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single

interface VisibilityRepository {
    fun getDisclaimerText(visibility: Visibility,): Single<OptionalValue<String>>

    enum class Visibility {
        PUBLIC,
        PRIVATE,
    }
}
