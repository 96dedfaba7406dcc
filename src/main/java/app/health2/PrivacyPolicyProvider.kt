/*
 * Each invoke returns an Observable that emits one newly created empty model and then completes.
 */
package app.health2

import usecase.Provider
import domain.DomainModel
import io.reactivex.Observable

class PrivacyPolicyProvider : Provider<DomainModel> {

    override fun invoke(): Observable<DomainModel> {
        return Observable.just(EmptyPrivacyPolicyDomainModel())
    }
}
