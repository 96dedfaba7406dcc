/*
 * Builds the active-goals section for a category. Goal messages are loaded, ranked by progress,
 * cut to the limit, given catalog titles where they differ, and ranked again. Each is then turned
 * into an ActiveGoalDomainModel with a progress range, a deep link and an optional thumbnail.
 * Catalog lookups run in parallel but are blocked on inside the first map. Goal models are then
 * built one at a time in list order on the io scheduler.
 */
package app.goals2

import android.util.Range
import app.category.CategoryHelper
import app.di.factories.GoalsDataSource
import app.goals.model.ActiveGoalDomainModel
import app.goals.model.ActiveGoalsRepository
import app.healthscore3.MediaRepository
import links.LinkBuilder
import app.markdown.ImageMarkdownParser
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.OptionalValue as Optional
import com.ralnoto.tracker.shared.network.models.CatalogMessageModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.FormatModel
import com.ralnoto.tracker.shared.network.models.FormatType
import com.ralnoto.tracker.shared.network.models.MessageModel
import com.ralnoto.tracker.shared.network.models.ObjectiveModel
import domain.DomainModelCollection
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GoalsRepository constructor(
    private val goalsDataSource: GoalsDataSource,
    private val mediumDataSource: MediaRepository,
    private val linkBuilder: LinkBuilder
) : ActiveGoalsRepository {
    override fun cancel() {
        super.cancel()
    }

    /**
     * The second sort is needed because fetchCatalogMessages returns goals in completion order and
     * may change titles. concatMapSingle then keeps that order. For example, with limit 2 and
     * progress sums 7, 3 and 5, the goals with 7 and 5 are kept.
     */
    override fun getActiveGoalsSection(category: Category, limit: Int, forceRefresh: Boolean): Single<DomainModelCollection> {
        return goalsDataSource.getGoalMessages(category, forceRefresh).map { goalMessagesCollection: CollectionModel<MessageModel> ->
            sortMessagesByTitle(fetchCatalogMessages(sortMessagesByTitle(goalMessagesCollection.data.toMutableList()).take(limit)).toMutableList())
        }.flattenAsObservable { it }.concatMapSingle { goalMessage: MessageModel ->
            buildGoalItem(goalMessage).subscribeOn(Schedulers.io())
        }.toList().map { DomainModelCollection(it) }.subscribeOn(Schedulers.io())
    }

    /**
     * Objectives with a null value add nothing, so an empty list or all-null values give 0.
     */
    private fun sumCurrentValues(goals: List<ObjectiveModel>): Int {
        return goals.mapNotNull { it.value?.toInt() }.sum()
    }

    private fun sumTargetValues(goals: List<ObjectiveModel>): Int {
        return goals.mapNotNull { it.targetValue?.toInt() }.sum()
    }

    /**
     * Returns the link of the first image found in the lead markdown, or null if the lead has
     * none.
     */
    private fun extractLeadImageUrl(goal: MessageModel): String? {
        return ImageMarkdownParser.parseMarkdown(goal.lead).imageMarkdowns.firstOrNull()?.link
    }

    private fun buildGoalItem(goal: MessageModel): Single<ActiveGoalDomainModel> {
        val children: List<ObjectiveModel> = goal.objectives.filterNotNull()
        // android.util.Range requires lower <= upper, so the current sum is capped at the
        // target sum. With values 3 and 2 against targets 5 and 5, the range is [5, 10].
        val targetSum: Int = sumTargetValues(children)
        val goalProgress: Range<Int> = Range(sumCurrentValues(children).coerceAtMost(targetSum), targetSum)
        // A goal without a message gets a link built from an empty string.
        val link: String = linkBuilder.buildLink(goal.message ?: "")
        val leadImageUrl: String? = extractLeadImageUrl(goal)
        var result: Single<ActiveGoalDomainModel>? = null
        // A failed thumbnail lookup is logged and yields a model without an image. Because of
        // this, one goal cannot fail the whole section.
        if (leadImageUrl != null) {
            result = mediumDataSource.getPreferredFormat(leadImageUrl, FormatType.THUMBNAIL).map { format: FormatModel ->
                ActiveGoalDomainModel(format.href, goal.title, goalProgress, link)
            }.onErrorReturn { e: Throwable ->
                AppLog.logException(e)
                ActiveGoalDomainModel(null, goal.title, goalProgress, link)
            }
        }
        // Goals whose lead has no image skip the media lookup entirely.
        return if (result != null) result else Single.just(ActiveGoalDomainModel(null, goal.title, goalProgress, link))
    }

    // Most progress first; goals with equal progress keep their title order.
    private fun sortMessagesByTitle(messages: MutableList<MessageModel>): MutableList<MessageModel> {
        // Titles are sorted first and progress second, so the progress sort keeps title order
        // among ties. compareValues puts nulls first. For example, sums 3, 7 and 7 with titles B,
        // A and C end up as A, C, B.
        if (messages.size > 1) messages.sortWith(Comparator { o1, o2 ->
            compareValues(o1?.title, o2?.title)
        })
        // Arguments are swapped for descending order, so a message with null objectives sorts
        // after every message that has a sum.
        if (messages.size > 1) messages.sortWith(Comparator { o1, o2 ->
            compareValues(
                o2?.objectives?.let { sumCurrentValues(it.filterNotNull()) },
                o1?.objectives?.let { sumCurrentValues(it.filterNotNull()) }
            )
        })
        return messages
    }

    // Takes the catalog title for a goal when its catalog entry has a different one.
    private fun fetchCatalogMessages(goals: List<MessageModel>): List<MessageModel> {
        // One catalog request per non-null goal runs on io. Results are collected in the order
        // they finish. An empty list yields an empty result, and a failed lookup keeps the goal
        // unchanged.
        return Single.mergeDelayError(goals.filterNotNull().map { goal ->
            goalsDataSource.getCatalogGoal(goal.message, CategoryHelper.findCategory(goal.category)).subscribeOn(Schedulers.io()).map { catalogGoalOptional: Optional<CatalogMessageModel> ->
                val catalogGoal: CatalogMessageModel? = catalogGoalOptional.value
                // The title is replaced only when the catalog entry exists, its key equals the
                // goal's message, and the titles differ.
                val newTitle: String? = if (catalogGoal != null &&
                    goal.message == catalogGoal.key &&
                    goal.title != catalogGoal.title
                ) catalogGoal.title else null
                if (newTitle == null) goal else goal.copy(title = newTitle)
            }.onErrorReturn { e: Throwable ->
                AppLog.logException(e)
                goal
            }
        }).toList().blockingGet()
    }
}
