/*
 * Feature toggle whose enabled state is the earning-model check, converted to an Observable.
 */
package app.rewards

import app.support.links.FeatureToggle

class EarningModelUseCase(private val repository: EarningModelRepository) : FeatureToggle {

    override fun observeEnabled() = repository.checkEarningModel().toObservable()
}
