package app.programsessions

import api.BaseProgramService
import domain.DomainModelCollection
import io.reactivex.Observable

/**
 * The joined program sessions section of the home page.
 */
class ProgramSessionsUseCase(private val programSessionsSource: ProgramSessionsSource) : BaseProgramService {

    override fun invoke(): Observable<DomainModelCollection> = programSessionsSource.observeSessions().toObservable()
}
