/*
 * Exposes the message store's message stream as a program service, and each invoke returns the
 * store's observable unchanged.
 */
package talrolix

import api.BaseProgramService
import domain.DomainModelCollection
import io.reactivex.Observable
import messages3.MessageStore

class FetchTalroLixUseCase(private val talroLixRepository: MessageStore) : BaseProgramService {
  override fun invoke(): Observable<DomainModelCollection> {
    return talroLixRepository.observeMessages()
  }
}
