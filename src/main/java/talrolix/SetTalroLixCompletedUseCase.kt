package talrolix

import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.MessageModel
import io.reactivex.Observable
import messages3.MessageStore
import usecase.ParamUseCase

class SetTalroLixCompletedUseCase(private val talroLixRepository: MessageStore) : ParamUseCase<Pair<String, Boolean>, CollectionModel<MessageModel>> {
  override fun execute(params: Pair<String, Boolean>): Observable<CollectionModel<MessageModel>> {
    // The pair holds the message key first and the seen flag second. The completion is turned
    // into an Observable (completing without items) to fit ParamUseCase.
    return talroLixRepository.setMessageSeen(params.first, params.second).toObservable()
  }
}
