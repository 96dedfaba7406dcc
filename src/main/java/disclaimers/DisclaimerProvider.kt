/*
 * Supplies challenge disclaimer text for each visibility as a Single of an optional string. A
 * global config flag picks the source: with remote disclaimers on, both texts are looked up by key
 * in the strings repository; otherwise private challenges get an empty optional and public ones
 * the app's string resource.
 */
package disclaimers

import app.ids.ResourceIdsTwo
import app.labels.VisibilityRepository
import app.resources.AppConfig
import app.resources.MainApplication
import app.strings.StringsRepository
import com.ralnoto.tracker.legacy.utils.OptionalValue as Optional
import io.reactivex.Single

class DisclaimerProvider(private val urisRepository: StringsRepository) : VisibilityRepository {

    override fun getDisclaimerText(disclaimerType: VisibilityRepository.Visibility): Single<Optional<String>> {
        return if (AppConfig.isRemoteDisclaimerEnabled()) {
            when (disclaimerType) {
                VisibilityRepository.Visibility.PRIVATE -> urisRepository.getStringByKey("challenge_disclaimer_private")
                VisibilityRepository.Visibility.PUBLIC -> urisRepository.getStringByKey("challenge_disclaimer_public")
            }
        } else {
            // Without remote disclaimers only the public challenge gets the bundled text
            when (disclaimerType) {
                // An empty Optional, not an error, signals that no disclaimer is shown here.
                VisibilityRepository.Visibility.PRIVATE -> Single.just(Optional())
                VisibilityRepository.Visibility.PUBLIC -> Single.just(
                    Optional(
                        MainApplication.getInstance().getString(
                            ResourceIdsTwo.challenge_disclaimer_public
                        )
                    )
                )
            }
        }
    }

}
