package app.dates

import java.util.Calendar

/**
 * Calendar helpers of the sync tasks.
 */
object CalendarUtils {

    /** How far back a download reaches when it has no newer last-sync mark: one year. */
    private const val SYNC_DAYS = 365

    /**
     * The earliest time a download asks for: the start of the day [SYNC_DAYS] days ago.
     */
    @JvmStatic
    fun getSyncStart(): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -SYNC_DAYS)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
