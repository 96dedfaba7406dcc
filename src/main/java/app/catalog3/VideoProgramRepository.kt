/*
 * Turns the catalog messages for a category into video programs wrapped in a
 * DomainModelCollection. fetchPrograms pulls the catalog from the CatalogDataSource and runs
 * buildVideoProgram on each message. buildVideoProgram takes the first image link in the message
 * lead and, when there is one, asks the MediaRepository for its image-format href. Subscription
 * happens on the io scheduler.
 */
package app.catalog3

import app.category.CoachCategory
import app.healthscore3.MediaRepository
import app.markdown.ImageMarkdownParser
import app.sections2.AvailableProgramsSectionRepository
import app.garnoto.VideoProgram
import app.garnoto.GarnoToDomainModel
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.network.models.CatalogMessageModel
import com.ralnoto.tracker.shared.network.models.FormatType
import domain.DomainModelCollection
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class VideoProgramRepository(
    private val availableProgramsDataSource: CatalogDataSource,
    private val mediumDataSource: MediaRepository) : AvailableProgramsSectionRepository {
    /**
     * flatMapSingle merges the per-message lookups as they finish, so with asynchronous lookups
     * the list order can differ from catalog order.
     */
    override fun fetchPrograms(category: CoachCategory): Single<DomainModelCollection> {
        return availableProgramsDataSource
                .fetchCatalog(category)
                .flattenAsObservable { it.data }
                .flatMapSingle { buildVideoProgram(it) }
                .toList()
                .map {
                    // An empty catalog gives an empty DomainModelCollection instead of one
                    // wrapping an empty GarnoToDomainModel.
                    if (it.isNotEmpty()) DomainModelCollection(GarnoToDomainModel(it))
                    else DomainModelCollection()
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * The program starts with a null imageUrl, which is filled only when the lead holds an image
     * and the media lookup succeeds.
     */
    private fun buildVideoProgram(model: CatalogMessageModel): Single<VideoProgram> {
        val videoProgram = VideoProgram(imageUrl = null,
                title = model.title,
                description = model.body,
                importance = model.importance)

        return when (val imageUrl = extractFirstImageUrl(model)) {
            null -> Single.just(videoProgram)
            else -> mediumDataSource.getPreferredFormat(imageUrl, FormatType.IMAGE_TYPE)
                    .map { videoProgram.copy(imageUrl = it.href) }
                    .onErrorReturn {
                        // A failed media lookup is logged and replaced by the imageless program,
                        // so one bad image does not fail the whole list.
                        AppLog.logException(it)
                        videoProgram
                    }
        }
    }

    /**
     * Returns null when the lead markdown holds no image.
     */
    private fun extractFirstImageUrl(model: CatalogMessageModel): String? {
        return ImageMarkdownParser
                .parseMarkdown(model.lead)
                .imageMarkdowns
                .firstOrNull()
                ?.link
    }
}
