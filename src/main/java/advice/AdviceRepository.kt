/*
 * Contract for fetching advice data as a single asynchronous result.
 */
package advice

import advice2.AdviceDataDomainModel
import io.reactivex.Single

interface AdviceRepository {

  fun getAdvice(): Single<AdviceDataDomainModel>
}
