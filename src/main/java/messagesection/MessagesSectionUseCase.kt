package messagesection

import api.BaseProgramService
import app.messages.MessagesRepository
import domain.DomainModelCollection
import io.reactivex.Observable

/**
 * The messages section of the home page: the repository's message stream, which marking a
 * message read or seen keeps up to date.
 */
class MessagesSectionUseCase(private val messagesRepository: MessagesRepository) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> = messagesRepository.observeMessages()
}
