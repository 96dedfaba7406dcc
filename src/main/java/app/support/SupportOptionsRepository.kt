/*
 * Chooses a support action and wraps it so that a later perform call invokes an e-mail or browser
 * launcher with a resolved address. In multi-tenant mode the address is looked up from three
 * catalog entries tried in order; otherwise a config flag picks the launcher, which gets no
 * address. The launchers are supplied per call and captured in the returned action, not invoked
 * during resolution.
 */
package app.support

import app.score.mapOptional
import app.score.orElseIfEmpty
import app.score.removePrefixIgnoreCase
import app.strings.StringsRepository
import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Single
import app.resources.AppConfig

class SupportOptionsRepository(private val urisRepository: StringsRepository) :
    SupportOptionsProvider {
    override fun getSupportOptions(
        launchEmailSupport: (String?) -> Unit,
        launchBrowserSupport: (String?) -> Unit
    ): Single<OptionalValue<SupportAction>> {
        if (AppConfig.isMultiTenant()) {
            return remoteSupport(launchBrowserSupport, launchEmailSupport)
        } else {
            return fallbackSupport(launchBrowserSupport, launchEmailSupport)
        }
    }

    // Without remote configuration the chosen launcher is called with no address.
    private fun fallbackSupport(
        launchBrowserSupport: (String?) -> Unit,
        launchEmailSupport: (String?) -> Unit
    ): Single<OptionalValue<SupportAction>> {
        if (AppConfig.isBrowserSupportEnabled()) {
            return Single.just(OptionalValue(createAction(null, launchBrowserSupport)))
        } else {
            return Single.just(OptionalValue(createAction(null, launchEmailSupport)))
        }
    }

    // Prefers the support portal, then the support e-mail, then the contact e-mail.
    private fun remoteSupport(
        launchBrowserSupport: (String?) -> Unit,
        launchEmailSupport: (String?) -> Unit
    ): Single<OptionalValue<SupportAction>> {
        // Each mapper turns a present catalog value into an action and leaves an absent value
        // absent, which is what lets the chain fall through to the next source.
        val url: Function1<OptionalValue<String>, OptionalValue<SupportAction>> =
            { optional: OptionalValue<String> ->
                optional.mapOptional { url: String -> createAction(url, launchBrowserSupport) }
            }

        // E-mail values pass through removePrefixIgnoreCase with "mailto:" before reaching the
        // e-mail launcher, while the portal value goes to the browser launcher as fetched.
        val email: Function1<OptionalValue<String>, OptionalValue<SupportAction>> =
            { optional: OptionalValue<String> ->
                optional.mapOptional { mail: String ->
                    createAction(
                        mail.removePrefixIgnoreCase(
                            "mailto:"
                        ),
                        launchEmailSupport
                    )
                }
            }

        val contactEmail: Function1<OptionalValue<String>, OptionalValue<SupportAction>> =
            { optional: OptionalValue<String> ->
                optional.mapOptional { mail: String ->
                    createAction(
                        mail.removePrefixIgnoreCase(
                            "mailto:"
                        ),
                        launchEmailSupport
                    )
                }
            }

        val portalUri: Single<OptionalValue<SupportAction>> =
            urisRepository.getUriByName(SUPPORT_PORTAL).map(url)

        val supportEmail: Single<OptionalValue<SupportAction>> =
            urisRepository.getUriByName(SUPPORT_EMAIL).map(email)

        // Unlike the other two sources, the contact address is read from the string catalog rather
        // than the URI catalog.
        val contactEmailUrl: Single<OptionalValue<SupportAction>> =
            urisRepository.getStringByKey(CONTACT_EMAIL).map(contactEmail)

        return portalUri.orElseIfEmpty(supportEmail).orElseIfEmpty(contactEmailUrl)
    }

    /**
     * Wrapping defers the launch, so nothing is opened until perform is called.
     */
    private fun createAction(label: String?, launch: (String?) -> Unit): SupportAction {
        return CallbackAction(launch, label)
    }

    private class CallbackAction(private val launch: (String?) -> Unit, private val label: String?) :
        SupportAction {
        /**
         * Each perform call invokes the launcher again with the same captured label, which is null
         * on the fallback path.
         */
        override fun perform() {
            launch(label)
        }
    }

    /**
     * Catalog keys looked up in multi-tenant mode.
     */
    companion object {
        private const val SUPPORT_PORTAL = "support_portal"
        private const val SUPPORT_EMAIL = "support_email"
        private const val CONTACT_EMAIL = "contact_email"
    }
}
