/*
 * Turns deep link strings into Intents, either returned as a Single or launched at once. Both
 * paths first match the link against DeeplinkFunction, and a BIOMETRIC match opens a fixed web
 * page and stops there. Only links that did not match are then matched against Endpoint.
 * resolveToIntentSingle builds the web link and scope intents itself, while resolve only adds a
 * config gate for points links. All other links go to the base resolver, and the constructor's
 * intent is kept for launchIntent.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import api2.ObjectDetailsFetcher
import api2.ObjectFetcher
import com.zaldatix.mobile.mywellbeing.deeplinking.ZaldatixWebLinkLauncherActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.NetworkUtils
import com.ralnoto.tracker.shared.deeplinking.WebLinkLauncherActivity
import deeplink3.DeepLinkResolver
import deeplink3.Endpoint
import io.reactivex.Single
import app.resources.AppConfig

class DeeplinkResolver(
    private val intent: Intent,
    commentsDataSource: ObjectFetcher,
    tagsDataSource: ObjectDetailsFetcher
) : DeepLinkResolver(intent, commentsDataSource, tagsDataSource) {

    /**
     * Resolve deeplink link to the [Intent].
     *
     * @param context        Context used to build the intent.
     * @param deeplinkString The deeplink string.
     * @param key            The key type.
     * @param replaceTask    Replace current task.
     * @param allowFallback  Allow fallback.
     * @return [Single] with the resolved [Intent].
     */
    override fun resolveToIntentSingle(
        context: Context,
        deeplinkString: String,
        key: String?,
        replaceTask: Boolean,
        allowFallback: Boolean
    ): Single<Intent> {
        // Naming the class as a value yields its companion object, whose helpers do the type
        // matching here.
        val helper = DeepLinkResolver
        val deeplinkFunction = helper.findDeepLinkType(deeplinkString, DeeplinkFunction.values().iterator())
        when (deeplinkFunction) {
            DeeplinkFunction.BIOMETRIC -> {
                val webUrl = "https://web.wellbeing.example" + DeeplinkFunction.BIOMETRIC.path

                val intent = WebLinkLauncherActivity.createLinkIntent(context, webUrl)

                // The intent is already built, so it is wrapped as is; the endpoint branches below
                // put off building until subscription through fromCallable.
                return Single.just(intent)
            }
            else -> { /** no ops*/ }
        }
        // Reached only when no DeeplinkFunction matched.
        val endpoint = helper.findDeepLinkType(deeplinkString, Endpoint.values().iterator())
        when (endpoint) {
            Endpoint.WEB_LINK -> {
                return Single.fromCallable {
                    ZaldatixWebLinkLauncherActivity.createWebLinkIntent(
                        context = context,
                        link = deeplinkString
                    )
                }
            }

            Endpoint.WEB_LINK_WITHOUT_SCHEME -> {
                return Single.fromCallable {
                    // A link matched as having no scheme goes through ensureHttpsExists first, so
                    // the launcher gets the adjusted string rather than the raw one.
                    val linkWithScheme = NetworkUtils.ensureHttpsExists(deeplinkString)
                    ZaldatixWebLinkLauncherActivity.createWebLinkIntent(
                        context = context,
                        link = linkWithScheme
                    )
                }
            }

            // This and the next two scope endpoints all build the same advice intent and ignore
            // the rest of the link.
            Endpoint.RESOURCES_SCOPE -> {
                return Single.fromCallable {  ZaldatixWebLinkLauncherActivity.createAdviceLinkIntent(context) }
            }

            Endpoint.RESOURCES_SCOPES -> {
                return Single.fromCallable {  ZaldatixWebLinkLauncherActivity.createAdviceLinkIntent(context) }
            }

            Endpoint.FUNCTIONS_SCOPES -> {
                return Single.fromCallable {  ZaldatixWebLinkLauncherActivity.createAdviceLinkIntent(context) }
            }

            else -> {
                // Any other endpoint, and a link matching none, goes to the base resolver with all
                // arguments unchanged.
                return super.resolveToIntentSingle(context, deeplinkString, key, replaceTask, allowFallback)
            }
        }

    }

    /**
     * Unlike resolveToIntentSingle, this launches rather than returns, and it gates points links
     * on configuration.
     */
    override fun resolve(
        context: Context,
        deeplinkString: String,
        key: String?,
        replaceTask: Boolean,
        allowFallback: Boolean
    ) {
        val helper = DeepLinkResolver
        val deeplinkFunction = helper.findDeepLinkType(deeplinkString, DeeplinkFunction.values().iterator())
        when (deeplinkFunction) {
            DeeplinkFunction.BIOMETRIC -> {
                val webUrl = "https://web.wellbeing.example" + DeeplinkFunction.BIOMETRIC.path

                val intent = WebLinkLauncherActivity.createLinkIntent(context, webUrl)
                // The local intent shadows the property, so this.intent is needed to pass the
                // constructor's launching intent alongside the new one.
                helper.launchIntent(context, intent, replaceTask, this.intent)
                // Returning here skips the endpoint match, so a BIOMETRIC link never reaches the
                // base resolver.
                return
            }
            else -> { /** no ops*/ }
        }
        // Every other link goes once to the base resolver with the original key; points links go
        // there only when points are enabled, and otherwise only an info line is logged.
        when (helper.findDeepLinkType(deeplinkString, Endpoint.values().iterator())) {
            Endpoint.POINTS ->
                if (AppConfig.isPointsEnabled()) {
                    super.resolve(context, deeplinkString, key, replaceTask, allowFallback)
                } else {
                    AppLog.logInfo("DeeplinkingResolver: Deeplink type $deeplinkString is not supported")
                }
            else ->
                super.resolve(context, deeplinkString, key, replaceTask, allowFallback)
        }
    }

}
