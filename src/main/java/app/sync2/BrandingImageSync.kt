/*
 * Checks whether all three branding images are cached. Once they are, it reschedules its own
 * download task with a 3600 interval; otherwise it starts a preload on the main thread for each
 * image that is missing. The work runs only on subscription, through fromCallable, and emits a
 * single Unit.
 */
package app.sync2

import android.content.Context
import sync.SyncTask
import sync.SyncScheduler
import com.ralnoto.tracker.legacy.common.BrandingHelper
import com.ralnoto.tracker.legacy.utils.RxSchedulers
import io.reactivex.Observable

/**
 * The supertype is written as app.sync2.SyncTask because the imported SyncTask is sync.SyncTask,
 * the class passed to SyncScheduler. syncInterval is compared only with 3600, so null or any other
 * value counts as not yet extended.
 */
class BrandingImageSync(
    private val context: Context,
    private val syncInterval: Int? = null
) : app.sync2.SyncTask<Unit> {

    override fun toObservable(): Observable<Unit> {
        return createSyncObservable()
    }

    private fun createSyncObservable(): Observable<Unit> {
        return Observable.fromCallable { syncBranding() }
    }

    private fun syncBranding() {
        BrandingHelper.logDebug("SyncAdapter:syncBrandingImages")

        if (BrandingHelper.hasPrimaryUrl() &&
            BrandingHelper.hasSecondaryUrl() &&
            BrandingHelper.hasTertiaryUrl()
        ) {
            // Already scheduled with the extended interval (3600s), nothing to reschedule
            if (syncInterval == 3600) return
            BrandingHelper.logDebug("All images are cached - extending sync interval")
            // The task of the same name is cancelled and then scheduled again with 3600 and false,
            // so a run that finds every image cached is followed only by the extended schedule.
            SyncScheduler.cancel(context, "DOWNLOAD_BRANDING_IMAGES_TASK")
            SyncScheduler.schedule(context, SyncTask("DOWNLOAD_BRANDING_IMAGES_TASK", 3600, false))
            return
        }

        // Each missing image's load is started on the main thread (Picasso starts loads there), so
        // this call returns before any download finishes and the next run checks again.
        if (!BrandingHelper.hasPrimaryUrl()) {
            RxSchedulers.runOnMainThread({ downloadPrimaryLogo() })
        }
        // Each missing image is checked on its own, so a run with only the secondary image absent
        // starts just that one preload.
        if (!BrandingHelper.hasSecondaryUrl()) {
            RxSchedulers.runOnMainThread({ downloadSecondaryLogo() })
        }
        if (!BrandingHelper.hasTertiaryUrl()) {
            RxSchedulers.runOnMainThread({ downloadTertiaryLogo() })
        }
    }

    private fun downloadPrimaryLogo() {
        BrandingHelper.preloadPrimaryLogo()
    }

    private fun downloadSecondaryLogo() {
        BrandingHelper.preloadSecondaryLogo()
    }

    private fun downloadTertiaryLogo() {
        BrandingHelper.preloadTertiaryLogo()
    }
}
