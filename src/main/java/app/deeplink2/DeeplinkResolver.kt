/*
 * Turns promotion and points deeplinks into Intents and hands every other endpoint to the next
 * IntentResolver in the chain. resolveToIntentSingle picks the endpoint and builds the Intent, and
 * resolve launches it. Links with no id fall back to the injected meActivityIntent.
 */
package app.deeplink2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.fenveria.points.ui.promotion.PromotionActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import deeplink3.DeepLinkResolver
import deeplink3.Endpoint
import io.reactivex.Single
import app.resources.IntentResolver
import app.util.TaskNames
import sync.SyncScheduler

class DeeplinkResolver(private val meActivityIntent: Intent, private val nextDeeplinkResolver: IntentResolver, private val pointsActivityClass : Class<*>) :
    IntentResolver {
    override fun createIntent(): Intent {
        return nextDeeplinkResolver.createIntent()
    }

    override fun resolveToIntentSingle(
        context: Context,
        deeplinkString: String, promotionList: String?, internalDisabled: Boolean, externalDisabled: Boolean
    ): Single<Intent> {
        val resolver = DeepLinkResolver.helper
        // The endpoint is chosen from all Endpoint values. Any endpoint not handled below goes
        // unchanged, with all flags, to the next resolver.
        return when (val type = resolver.findDeepLinkType(deeplinkString, Endpoint.values().iterator())) {
            // Both key-based endpoints store the extracted id under the same PROMOTION_PROGRAM_KEY
            // extra.
            Endpoint.PROMOTION_BY_KEY, Endpoint.RESOURCES_PROGRAM_BY_KEY -> {
                val programId = resolver.extractId(deeplinkString, type)
                val intent = if (programId != null) {
                    Intent(context, PromotionActivity::class.java).apply {
                        putExtra("PROMOTION_PROGRAM_KEY", programId)
                        putExtra("HIDE_BOTTOM_NAVIGATION_KEY", true)
                    }
                } else {
                    // A null id still yields an Intent: the fallback, after an info log, so this
                    // branch always emits.
                    run {
                        AppLog.logInfo("Missing key in promotion program deeplink")
                        createFallbackIntent()
                    }
                }
                Single.just(intent)
            }

            Endpoint.PROMOTION_BY_ID -> {
                val programId = resolver.extractId(deeplinkString, type)
                val intent = if (programId != null) {
                    Intent(context, PromotionActivity::class.java).apply {
                        // This follows the key-based flow, but the id goes under
                        // PROMOTION_PROGRAM_ID.
                        putExtra("PROMOTION_PROGRAM_ID", programId)
                        putExtra("HIDE_BOTTOM_NAVIGATION_KEY", true)
                    }
                } else {
                    run {
                        AppLog.logInfo("Missing key in promotion program deeplink")
                        createFallbackIntent()
                    }
                }
                Single.just(intent)
            }

            Endpoint.POINTS_HISTORY -> {
                // Opens the points screen on its history tab, while POINTS opens it with no tab
                // extra.
                val intent = Intent(context, pointsActivityClass).putExtra("ACTIVE_TAB_NAME_KEY", "HISTORY")
                Single.just(intent)
            }

            Endpoint.POINTS -> Single.just(Intent(context, pointsActivityClass))

            Endpoint.CHECK_POINTS -> {
                // Enqueues a background task and emits an Intent with no target, which resolve
                // still passes to launchIntent.
                SyncScheduler.enqueue(context, TaskNames.createDefault("CHECK_EARNING_MODEL_TASK"))

                Single.just(Intent())
            }

            else -> nextDeeplinkResolver.resolveToIntentSingle(context, deeplinkString, promotionList, internalDisabled, externalDisabled)
        }
    }

    override fun createFallbackIntent(): Intent = meActivityIntent

    /**
     * The returned Disposable is dropped, so this subscription cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    override fun resolve(context: Context, deeplinkString: String, promotionList: String?, internalDisabled: Boolean, externalDisabled: Boolean) {
        // internalDisabled doubles as the back-stack flag for the launch.
        val startActivity = { intent: Intent ->
            DeepLinkResolver.helper.launchIntent(
                context = context,
                intent = intent,
                withBackStack = internalDisabled,
                meActivityIntent = createFallbackIntent()
            )
        }

        // Errors from the Single, including those from the next resolver, are only logged, and
        // nothing is launched.
        resolveToIntentSingle(context, deeplinkString, promotionList, internalDisabled, externalDisabled)
            .subscribe(startActivity) { t -> AppLog.logException(t) }
    }

    override fun startIntent(intent: Intent) = nextDeeplinkResolver.startIntent(intent)
}
