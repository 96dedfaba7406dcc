/*
 * Stateless helpers for goal screens: they filter user goals by status and completion time,
 * summarize catalog goal levels, and load goal formats and images. The filters fold into a new
 * ArrayList and keep input order. A null entry has a null status and ends up in the no-op branch.
 * Level helpers use the catalog-wide duration and periodCount when a level leaves them null.
 * loadFormat returns a Single that falls back to an empty FormatModel, and loadGoalImage
 * subscribes and sets the drawable on the given view.
 */
package app.goals.deeplink

import android.net.Uri
import android.widget.ImageView
import app.healthscore3.MediaRepository
import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.GoalStatus
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import goals.domain.CatalogGoalLevel
import io.reactivex.Single
import photo.CropShape
import photo.ImageDownloadService
import java.util.ArrayList
import java.util.Calendar

internal object GoalHelper {

    /**
     * Statuses are matched by statusName strings. For example, [ONGOING, COMPLETED, GRACE] gives
     * [ONGOING, GRACE].
     */
    fun filterActiveGoals(list: List<UserGoalModel>): List<UserGoalModel> {
        return list.fold(ArrayList()) { acc: ArrayList<UserGoalModel>, badgeJob ->
            when (badgeJob?.status) {
                GoalStatus.ONGOING.statusName,
                GoalStatus.GRACE.statusName -> {
                    acc += badgeJob
                }
                else -> {
                    // NOOP
                }
            }
            acc
        }
    }

    /**
     * Ongoing and grace goals are always kept. Completed and failed goals are kept only when
     * completionTime is present, parses, and falls after the day cutoff. Any other status is
     * dropped.
     */
    fun filterRecentGoals(
        list: List<UserGoalModel>,
        todayIncludedWithOngoing: Boolean
    ): List<UserGoalModel> {
        return list.fold(ArrayList()) { acc, userGoalModel ->
            when (userGoalModel?.status) {
                GoalStatus.COMPLETED.statusName,
                GoalStatus.FAILED.statusName -> {
                    val dateString = userGoalModel.completionTime
                    if (dateString != null) {
                        val date = DateUtils2.parseUtcDate(dateString)
                        if (date != null) {
                            val currentUtcDate = Calendar.getInstance()
                            // The cutoff is the current time moved back 0 or 1 day and then
                            // truncated by DateUtils2.truncateToDay. At Wednesday 10:00, true
                            // gives Wednesday's start and false gives Tuesday's. Because after is
                            // strict, a completion exactly at the cutoff is left out.
                            currentUtcDate.add(
                                Calendar.DAY_OF_YEAR,
                                if (todayIncludedWithOngoing) 0 else -1
                            )
                            val truncated = DateUtils2.truncateToDay(currentUtcDate)
                            if (date.after(truncated)) {
                                acc += userGoalModel
                            }
                        }
                    }
                }

                GoalStatus.ONGOING.statusName,
                GoalStatus.GRACE.statusName -> {
                    acc += userGoalModel
                }

                else -> {
                    // NOOP
                }
            }

            acc
        }
    }

    /**
     * A level with a null duration counts as the catalog duration. Example: level durations [null,
     * 7, 14] with a catalog duration of 10 give min 7 and max 14, so the result is "7-14". With no
     * levels, or when all durations are equal, a single number such as "10" is returned.
     */
    fun formatDurationRange(catalogGoalModel: CatalogGoalModel): String {
        val minLevel = catalogGoalModel.levels.minByOrNull { it.duration ?: catalogGoalModel.duration }
        val minDuration = minLevel?.duration ?: catalogGoalModel.duration
        val maxLevel = catalogGoalModel.levels.maxByOrNull { it.duration ?: catalogGoalModel.duration }
        val maxDuration = maxLevel?.duration ?: catalogGoalModel.duration
        val duration = if (minDuration < maxDuration)
            "$minDuration-$maxDuration"
        else
            maxDuration.toString()
        return duration
    }

    /**
     * targetLevel is the level number with the highest importance. maxByOrNull keeps the first
     * maximum, so on ties the lowest level number wins. The output keeps the order of
     * catalogGoalModel.levels. With no levels, targetLevel is null, no item is marked, and the
     * list is empty.
     */
    fun toLevelItems(catalogGoalModel: CatalogGoalModel) = catalogGoalModel.levels
        .sortedBy { it.level }
        .let { sortedLevels ->
            val targetLevel = sortedLevels.maxByOrNull { it.importance }?.level
            catalogGoalModel.levels.map {
                CatalogGoalLevel(
                    it.level,
                    it.importance,
                    it.duration ?: catalogGoalModel.duration,
                    it.levelDescription,
                    it.levelInfo,
                    it.levelFrequency,
                    it.levelTitle,
                    it.periodCount ?: catalogGoalModel.periodCount,
                    targetLevel != null && it.level == targetLevel,
                    it.targetValue
                )
            }
        }

    /**
     * A null or empty url never reaches the repository. Repository errors are turned into an empty
     * FormatModel, so callers receive a value instead of an error.
     */
    fun loadFormat(mediumDataSource: MediaRepository, url: String?) =
        if (url.isNullOrEmpty()) Single.just(FormatModel()) else {
            mediumDataSource.getPreferredFormat(url, FormatType.IMAGE_TYPE)
                .onErrorReturn { FormatModel() }
        }

    /**
     * With no goal Uri, the placeholder resource is loaded instead. Both paths use the same width
     * and no crop. A failure is only logged and leaves the ImageView unchanged.
     */
    fun loadGoalImage(
        imageLoader: ImageDownloadService,
        goalUri: Uri?,
        goalIv: ImageView
    ) = if (goalUri != null) {
        imageLoader.loadImage(
            goalIv.context,
            goalUri,
            maxWidth = DrawableIds.imageSize,
            cropShape = CropShape.NONE
        ).subscribe(
            { goalIv.setImageDrawable(it) },
            { AppLog.logException(it) }
        )
    } else {
        imageLoader.loadImage(
            goalIv.context,
            placeholderRes = DrawableIds.placeholderRes,
            maxWidth = DrawableIds.imageSize,
            cropShape = CropShape.NONE
        ).subscribe(
            { goalIv.setImageDrawable(it) },
            { AppLog.logException(it) }
        )
    }
}
