package sleeps

import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.SleepsDatum
import com.ralnoto.tracker.legacy.model.db.DBSleep
import java.util.UUID

/**
 * Lookups for the locally stored sleeps (SleepUploadTask, the sleep list and edit screens).
 */
object SleepFormatter {

    /** The stored sleep with this server id, if any. */
    @JvmStatic
    fun findSleep(id: String): DBSleep? =
        Select().from(DBSleep::class.java).where("FenveriaId = ?", id).executeSingle<DBSleep>()

    /** A new origin id for a sleep entered on this device: a random UUID without dashes. */
    @JvmStatic
    fun originId(): String = UUID.randomUUID().toString().lowercase().replace("-", "")

    /** Marks the stored sleep deleted (invalid and unsynced), so the next upload deletes it on the server. */
    @JvmStatic
    fun deleteLocally(id: String) {
        findSleep(id)?.let { sleep ->
            sleep.setValid(false).setSynced(false)
            sleep.save()
        }
    }

    /** The app that recorded the sleep. */
    @JvmStatic
    fun getAppName(row: SleepsDatum): String? = row.source

    /** Whether the sleep was entered on this device, i.e. a stored sleep carries its origin id. */
    @JvmStatic
    fun isDeviceOrigin(originId: String?): Boolean =
        originId != null && Select().from(DBSleep::class.java).where("OriginId = ?", originId).exists()
}
