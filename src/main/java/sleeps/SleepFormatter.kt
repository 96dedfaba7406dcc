package sleeps

import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.db.DBSleep
import java.util.UUID

/**
 * Lookups for the locally stored sleeps (SleepUploadTask).
 */
object SleepFormatter {

    /** The stored sleep with this server id, if any. */
    @JvmStatic
    fun findSleep(id: String): DBSleep? =
        Select().from(DBSleep::class.java).where("FenveriaId = ?", id).executeSingle<DBSleep>()

    /** A new origin id for a sleep entered on this device: a random UUID without dashes. */
    @JvmStatic
    fun originId(): String = UUID.randomUUID().toString().lowercase().replace("-", "")
}
