/*
 * Contract to emit the unseen messages once and store a key's seen flag.
 */
package app.whatsnew

import repository.Repository
import io.reactivex.Single

interface WhatsNewRepository : Repository
{
    fun getUnseenWhatsNewMessages(): Single<List<WhatsNewMessageModel>>
    fun setMessageSeen(key: String, seen: Boolean)
}
