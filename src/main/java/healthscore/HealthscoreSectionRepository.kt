/*
 * Builds the health score section as a stream of the latest score paired with the latest component
 * scores. As a side effect, it looks up the user's profile medium and stores that medium's image
 * link as the avatar preference. observeSection creates a new score data source, starts the
 * profile media lookup and returns the combined stream, subscribed on the io scheduler. Profile
 * media come in pages: when the first medium on a page has no formats, the next link is followed
 * until a page has formats. cancel disposes the profile subscription and the most recent score
 * data source.
 */
package healthscore

import api2.UserService
import app.healthscore3.MediaRepository
import app.healthscore4.HealthscoreComponentsDomainModel
import app.healthscore4.HealthscoreMeDomainModel
import app.healthscore6.HealthScoreRepository
import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MediumModel
import com.ralnoto.tracker.shared.network.models.MediumType
import domain.DomainModelCollection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt
import links.LinkUtils

class HealthscoreSectionRepository constructor(
    private val sharedPreferencesManager: Preferences,
    private val mediumDataSource: MediaRepository,
    private val userDataSource: UserService
) : app.healthscore4.HealthscoreSectionRepository {
    /**
     * Holds only the first profile media request; follow-up page requests made by fetchMediumPages
     * are subscribed without storing their disposable.
     */
    private var disposable: Disposable? = null
    private lateinit var hsSectionDataSource: HealthScoreRepository

    override fun observeSection(): Observable<DomainModelCollection> {
        // A fresh data source is created on each call, so cancel() only disposes the one from the
        // latest call. Calling cancel() before any observeSection() call skips the data source,
        // because this lateinit field is still unset.
        hsSectionDataSource = HealthScoreRepository(sharedPreferencesManager)

        // Starts as soon as observeSection is called, not when the returned observable is
        // subscribed, and runs apart from it.
        subscribeToProfileMedia()

        // combineLatest emits nothing until both sources have emitted once, then emits again
        // whenever either source emits, pairing it with the other's latest value.
        return Observable.combineLatest(
            hsSectionDataSource.observeHealthScore(),
            hsSectionDataSource
                .getComponents()
                .filter {
                    // Drops component updates with any missing part, so the section waits until
                    // lifestyle, body and feeling are all present.
                    it.lifestyle != null
                            && it.body != null
                            && it.feeling != null
                }
        ) { meItem, componentsItem ->
            combineComponents(meItem, componentsItem)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Each component is rounded to the nearest whole number, so 64.4 becomes 64 and 72.5 becomes
     * 73.
     */
    private fun combineComponents(meItem: HealthscoreMeDomainModel, componentsItem: Components): DomainModelCollection {
        return DomainModelCollection(
            listOf(
                meItem,
                HealthscoreComponentsDomainModel(
                    lifestyle = componentsItem.lifestyle?.roundToInt(),
                    body = componentsItem.body?.roundToInt(),
                    feeling = componentsItem.feeling?.roundToInt(),
                    1000
                )
            )
        )
    }

    /**
     * Recurses one page at a time. A page whose first medium has formats is stored and ends the
     * search, and a page with no next link ends it without storing anything.
     */
    private fun fetchMediumPages(nextUrl: String, q: MediaRepository) {
        q.getMediumsPage(nextUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finalCollectionModel ->
                if (finalCollectionModel.data.firstOrNull()?.formats.isNullOrEmpty()) {
                    if (LinkUtils.findHref(finalCollectionModel.links, "next").isNullOrEmpty().not()) {
                        LinkUtils.findHref(finalCollectionModel.links, "next")?.let { fetchMediumPages(it, q) }
                    }
                } else {
                    storeImageUrl(finalCollectionModel, q)
                }
            }, {
                AppLog.logExceptionWithMessage("HealthscoreSectionRepository", it)
            })
    }

    private fun subscribeToProfileMedia() {
        // Disposing the previous subscription stops repeated observeSection calls from running
        // several first-page lookups at once.
        disposable?.dispose()
        disposable = userDataSource
            .getUser()
            .flatMap { user -> mediumDataSource.getMediums(user, MediumType.PROFILE_TYPE) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ collectionModel ->
                if (collectionModel.data.firstOrNull()?.formats.isNullOrEmpty()) {
                    if (LinkUtils.findHref(collectionModel.links, "next").isNullOrEmpty().not()) {
                        LinkUtils.findHref(collectionModel.links, "next")?.let { fetchMediumPages(it, mediumDataSource) }
                    }
                } else {
                    storeImageUrl(collectionModel, mediumDataSource)
                }
            }, {
                AppLog.logExceptionWithMessage("HealthscoreSectionRepository", it)
            })
    }

    /**
     * Stores an empty string when the page has no medium or the medium has no image format, so the
     * saved avatar is cleared in those cases.
     */
    private fun storeImageUrl(it: CollectionModel<MediumModel>, q: MediaRepository) {
        val downloadUrl = it.data.firstOrNull()?.let { medium ->
            q.findFormat(medium.formats ?: emptyList(), FormatType.IMAGE_TYPE)?.href
        } ?: ""

        sharedPreferencesManager.setUserAvatar(downloadUrl)
    }

    override fun cancel() {
        disposable?.dispose()
        if (::hsSectionDataSource.isInitialized) hsSectionDataSource.dispose()
    }
}
