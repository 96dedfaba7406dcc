/*
 * Calls the source's getAdviceUrl and wraps the emitted item's value in an AdviceDataDomainModel;
 * errors pass through.
 */
package advice

import advice2.AdviceDataDomainModel
import app.advice2.AdviceUrlSource
import io.reactivex.Single

class AdviceRepositoryImpl(
  private val adviceDataSource: AdviceUrlSource
) : AdviceRepository {

  override fun getAdvice(): Single<AdviceDataDomainModel> {
    return adviceDataSource.getAdviceUrl().map { AdviceDataDomainModel(it.value) }
  }
}
