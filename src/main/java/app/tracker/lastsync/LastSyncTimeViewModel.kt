/*
 * Loads the selected trackers' last-sync data once on creation, maps the first item to a UI model
 * and publishes it on the main thread through LiveData. The subscription lives until the view
 * model is cleared.
 */
package app.tracker.lastsync

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di4.ComponentProvider
import app.tracker.SelectedTrackersProvider
import com.ralnoto.tracker.legacy.utils.AppLog
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import trackers2.TrackersLastSyncDomainModel
import ui.row.UiModel

/**
 * View model for the last sync time section.
 */
class LastSyncTimeViewModel(app: Application) : AndroidViewModel(app) {

    private var subscription: Disposable? = null

    val lastSyncTimeData = MutableLiveData<UiModel?>()

    @Inject
    lateinit var trackersLastSyncTimeUseCase: SelectedTrackersProvider

    init {
        (app as ComponentProvider).component.inject(this)
        subscription?.dispose()
        subscription = trackersLastSyncTimeUseCase().map {
            val lastSyncTimesDomains = it.items
            lastSyncTimesDomains.firstOrNull().let { domain ->
                val domainModel = domain as? TrackersLastSyncDomainModel
                if (domainModel != null) {
                    // Either branch yields a list whose first element, or null when the list is
                    // empty, becomes the LiveData value. A first item of another type therefore
                    // clears the section data.
                    listOf(LastSyncDomainMapper(getApplication()).map(domainModel))
                } else {
                    emptyList()
                }
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                    lastSyncTimeData.value = it.firstOrNull()
                }, AppLog::logException)
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
    }
}
