/*
 * Builds comparison models that pair the user's own score with a rounded aggregate mean, both for
 * the overall score and per category. The overall stream recombines whenever either source emits.
 * The category stream zips three sources, so each output uses one emission from each. Subscription
 * work runs on the io scheduler, and results are delivered on the computation scheduler.
 */
package app.coach.score

import api2.ScoreService
import api2.UserService
import comparison.ComparisonDomainModel
import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.model.beans.Subscores
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.shared.network.models.AggregateScoreModel
import domain.DomainModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

class HealthScoreRepositoryImpl(
    private var healthScoreEmitterDataSource: ScoreService,
    private val userDataSource: UserService,
) : HealthScoreRepository {

    override fun observeHealthScore(): Observable<DomainModel> {
        // combineLatest emits only after both sources have emitted at least once, then again on
        // every later emission from either. A score label that is not a number gives a null user
        // score, and a missing mean gives a null average.
        return Observable.combineLatest<String, AggregateScoreModel, DomainModel>(
            healthScoreEmitterDataSource.getScoreLabel(),
            userDataSource.getAggregateScore().toObservable(),
            BiFunction { healthScore, averageHealthScoreAggregate ->
                ComparisonDomainModel(
                    healthScore.toIntOrNull(),
                    averageHealthScoreAggregate.mean?.let {
                        // roundToInt rounds ties upward, so a mean of 72.5 becomes 73 and 72.4
                        // becomes 72. A NaN mean makes it throw.
                        it.roundToInt()
                    }
                )
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }

    override fun observeCategoryScore(category: Category): Observable<DomainModel> {
        val subscoresSource = healthScoreEmitterDataSource.getSubscores()
        val componentsSource = healthScoreEmitterDataSource.getComponents()
        // If this source emits only once, the zip below yields at most one result, because zip
        // pairs emissions by index.
        val averageHealthScoreAggregate = userDataSource.getAggregateScoreForCategory(category).toObservable()
        // The user's value comes from subscores or components depending on the category, converted
        // with toInt, while the mean is rounded instead. Any category not listed throws inside the
        // combiner, which reaches subscribers as an error on the returned stream.
        val combiner: (Subscores, Components, AggregateScoreModel) -> DomainModel =
            { subscores: Subscores, components: Components, averageHealthScoreAggregate: AggregateScoreModel ->
                ComparisonDomainModel(
                    when (category) {
                        Category.ASSESSMENT_ACTIVITY -> {
                            subscores.movement
                        }
                        Category.ASSESSMENT_SLEEP -> {
                            subscores.sleep
                        }
                        Category.ASSESSMENT_PELDENIA -> {
                            subscores.peldenia
                        }
                        // Mental wellbeing and physical health read from components rather than
                        // subscores.
                        Category.ASSESSMENT_MENTALWELLBEING -> {
                            components.feeling
                        }
                        Category.ASSESSMENT_MINDFULNESS -> {
                            subscores.mindfulness
                        }
                        Category.ASSESSMENT_NUTRITION -> {
                            subscores.nutrition
                        }
                        Category.ASSESSMENT_PHYSICALHEALTH -> {
                            components.body
                        }
                        else -> throw Exception("Subscore data for $category not found")
                    }?.toInt(),
                    averageHealthScoreAggregate.mean?.let { mean ->
                        mean.roundToInt()
                    }
                )
            }
        // zip pairs the n-th emission of each source, so the slowest source paces the output. An
        // error from any source or from the combiner ends the stream.
        return Observable.zip(
            subscoresSource, componentsSource, averageHealthScoreAggregate, combiner
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }
}
