/*
 * Declares three argument-less reads of the summary, BMI and weight, each returned as a
 * single-shot Single typed with a nullable model.
 */
package api2

import com.ralnoto.tracker.shared.network.models.BmiModel
import com.ralnoto.tracker.shared.network.models.SummaryModel
import com.ralnoto.tracker.shared.network.models.WeightModel
import io.reactivex.Single

interface HealthSummaryService {

    fun getSummary(): Single<SummaryModel?>

    fun getBmi(): Single<BmiModel?>

    fun getWeight(): Single<WeightModel?>
}
