package app.resources

import android.content.Context
import android.content.Intent
import io.reactivex.Single

/**
 * Interface for resolving intents
 */
interface IntentResolver {
    /**
     * Resolves an intent
     */
    fun resolve(
        context: Context,
        action: String,
        mimeType: String? = null,
        showChooser: Boolean = true,
        newTask: Boolean = false
    )
    
    /**
     * Resolves an intent and returns it as a Single for RxJava chains
     * @return Single<Intent> that emits the resolved intent
     */
    fun resolveToIntentSingle(
        context: Context,
        action: String,
        mimeType: String? = null,
        showChooser: Boolean = true,
        newTask: Boolean = false
    ): Single<Intent>
    
    /**
     * Starts an intent
     * @param intent The intent to start
     */
    fun startIntent(intent: Intent)
    
    /**
     * Creates a fallback intent
     */
    fun createFallbackIntent(): Intent

    /**
     * Builds an intent with no arguments, unlike resolve and resolveToIntentSingle, which take the
     * action, MIME type and flags.
     */
    fun createIntent(): Intent
}
