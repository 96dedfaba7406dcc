/*
 * Serves three fixed messages whose titles and bodies come from string resources, dropping those
 * the preferences report as seen. setMessageSeen writes straight to the same preferences. The list
 * is built when getUnseenWhatsNewMessages is called, but the seen check runs on subscription.
 */
package app.whatsnew

import android.content.Context
import app.ids.R
import com.ralnoto.tracker.legacy.utils.Preferences
import io.reactivex.Single

class WhatsNewRepositoryImpl internal constructor(private val appContext: Context, private val preferencesManager: Preferences) : WhatsNewRepository
{

    override fun getUnseenWhatsNewMessages(): Single<List<WhatsNewMessageModel>>
    {
        // Splits the list into single messages, keeps the ones whose key is not marked seen, and
        // collects them back; the result is an empty list once all three are seen.
        return createWhatsNewMessages()
                .flattenAsObservable{it}
                .filter { !preferencesManager.hasSeenWhatsNew(it.key) }
                .toList()
    }

    override fun setMessageSeen(key: String, seen: Boolean)
    {
        preferencesManager.setWhatsNewSeen(key, seen)
    }

    private fun createWhatsNewMessages(): Single<List<WhatsNewMessageModel>>
    {
        // The seen check and setMessageSeen both go by key, so two messages sharing a key would be
        // shown or hidden together.
        val whatsNewContent = listOf(
                WhatsNewMessageModel(
                        "KEY_1",
                        null,
                        appContext.getString(R.string.whats_new_message_4_5_title_1),
                        appContext.getString(R.string.whats_new_message_4_5_body_1)
                ),
                WhatsNewMessageModel(
                    "KEY_2",
                    null,
                    appContext.getString(R.string.whats_new_message_4_5_title_2),
                    appContext.getString(R.string.whats_new_message_4_5_body_2)
            ),
                WhatsNewMessageModel(
                        "KEY_3",
                        null,
                        appContext.getString(R.string.whats_new_message_4_5_title_3),
                        appContext.getString(R.string.whats_new_message_4_5_body_3)
                        ) 
        )

        return Single.just(whatsNewContent)
    }

    companion object
}
