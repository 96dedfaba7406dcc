package healthscore8

import app.dashboard.data.ItemsSource
import app.timeline.HsTimelineDomainModel
import com.ralnoto.tracker.legacy.utils.DateUtils2
import io.reactivex.Single
import links.LinkUtils
import schedulers.AppSchedulers
import java.util.Date

/**
 * The health score timeline: the user's past health scores, newest first, one page at a time
 * (limit, offset: the order HsTimelineSection's callers pass them), read from the user's healthscores link.
 */
class HealthScoreRepository(
    private val userDataSource: app.healthscore3.HealthScoreRepository,
    private val healthScoreDataSource: app.data.healthscore.HealthScoreRepository
) : ItemsSource {

    override fun fetchItems(limit: Int, offset: Int): Single<HsTimelineDomainModel> =
        userDataSource.getUser()
            .subscribeOn(AppSchedulers.io())
            .flatMap { user ->
                val healthScoresLink = user.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#healthscores") }
                    ?: throw NullPointerException("HealthScore link is null")
                healthScoreDataSource.getHealthScoresLimited(healthScoresLink, offset + limit)
            }
            .map { healthScores ->
                val values = LinkedHashMap<Date, Int>()
                healthScores.drop(offset).take(limit).forEach { hs ->
                    val date = DateUtils2.parseDateOrNull(hs.date)
                    val score = hs.score
                    if (date != null && score != null) values[date] = score.toInt()
                }
                HsTimelineDomainModel(values, healthScores.size < offset + limit)
            }
}
