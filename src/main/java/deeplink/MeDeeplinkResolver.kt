/*
 * Turns deeplink strings into Intents for the "me" area, covering the subcategory screens and the
 * me screen itself. Any link it does not recognise goes to the next IntentResolver in the chain.
 * That resolver also handles createIntent and startIntent. resolve builds the Intent through
 * resolveToIntentSingle and hands it to DeepLinkResolver.launchIntent, with meActivityIntent as
 * the fallback; errors are only logged.
 */
package deeplink

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import browser.BrowserLauncher
import com.fenveria.subcategories.activity.ui.ActivitySubcategoryActivity
import com.fenveria.subcategories.body.ui.BodySubcategoryActivity
import com.fenveria.subcategories.peldenia.ui.PeldeniaSubcategoryActivity
import com.fenveria.subcategories.mental.ui.MentalSubcategoryActivity
import com.fenveria.subcategories.mindfulness.ui.MindfulnessSubcategoryActivity
import com.fenveria.subcategories.nutrition.ui.NutritionSubcategoryActivity
import com.fenveria.subcategories.sleep.ui.SleepSubcategoryActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import deeplink3.DeepLinkResolver
import deeplink3.Endpoint
import io.reactivex.Single
import app.resources.IntentResolver

/**
 * Each resolver wraps the next one, so every one of the IntentResolver methods here either answers
 * locally or forwards to nextDeeplinkResolver.
 */
class MeDeeplinkResolver(private val meActivityIntent: Intent, private val nextDeeplinkResolver: IntentResolver) : IntentResolver {
    override fun createIntent(): Intent {
        return nextDeeplinkResolver.createIntent()
    }

    override fun resolveToIntentSingle(
        context: Context,
        deeplinkString: String,
        channel: String?,
        broadcastCallback: Boolean,
        IsFreePremiumReward: Boolean,
    ): Single<Intent> {
        // The string is matched against every Endpoint value. Only the eight endpoints listed
        // below are handled here; any other result goes to the else branch.
        return when (DeepLinkResolver.findDeepLinkType(deeplinkString, Endpoint.values().iterator())) {
            Endpoint.RESOURCES_SUBSCORE_NUTRITION ->
                Single.just(Intent(context, NutritionSubcategoryActivity::class.java))
            Endpoint.RESOURCES_SUBSCORE_ACTIVITY ->
                Single.just(Intent(context, ActivitySubcategoryActivity::class.java))
            Endpoint.RESOURCES_SUBSCORE_SELF_CONTROL ->
                Single.just(Intent(context, PeldeniaSubcategoryActivity::class.java))
            Endpoint.RESOURCES_SUBSCORE_MINDFULNESS ->
                Single.just(Intent(context, MindfulnessSubcategoryActivity::class.java))
            Endpoint.RESOURCES_SUBSCORE_SLEEP ->
                Single.just(Intent(context, SleepSubcategoryActivity::class.java))
            Endpoint.RESOURCES_SUBSCORE_PHYSICAL_HEALTH ->
                Single.just(Intent(context, BodySubcategoryActivity::class.java))
            Endpoint.RESOURCES_SUBSCORE_MENTAL_WELLBEING ->
                Single.just(Intent(context, MentalSubcategoryActivity::class.java))
            // The me endpoint reuses the fallback intent and sets BrowserLauncher.EXTRA_KEY to
            // true on it.
            Endpoint.RESOURCES_ME ->
                Single.just(
                    createFallbackIntent().putExtra(BrowserLauncher.EXTRA_KEY, true)
                )
            else -> nextDeeplinkResolver.resolveToIntentSingle(
                context,
                deeplinkString,
                channel,
                broadcastCallback,
                IsFreePremiumReward,
            )
        }
    }

    /**
     * Returns the instance passed to the constructor, not a new Intent; resolve also passes it to
     * launchIntent as the fallback.
     */
    override fun createFallbackIntent(): Intent {
        return meActivityIntent
    }

    /**
     * The Disposable returned by subscribe is dropped, so the subscription is never kept or
     * disposed here; the lint warning for that is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun resolve(
        context: Context,
        deeplinkString: String,
        channel: String?,
        broadcastCallback: Boolean,
        IsFreePremiumReward: Boolean,
    ) {
        // On success the intent is launched with the caller's broadcastCallback and the fallback.
        // On error nothing is launched and the Throwable only goes to AppLog.
        resolveToIntentSingle(
            context,
            deeplinkString,
            channel,
            broadcastCallback,
            IsFreePremiumReward,
        )
            .subscribe(
                { intent: Intent ->
                    DeepLinkResolver.launchIntent(
                        context,
                        intent,
                        broadcastCallback,
                        createFallbackIntent(),
                    )
                },
                { ex: Throwable -> AppLog.logException(ex) },
            )
    }

    /**
     * Starting is not done here; the next resolver in the chain does it.
     */
    override fun startIntent(intent: Intent) {
        nextDeeplinkResolver.startIntent(intent)
    }
}
