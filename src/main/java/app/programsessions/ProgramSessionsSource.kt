package app.programsessions

import domain.DomainModelCollection
import io.reactivex.Single

/**
 * The user's joined program sessions, as the home page's sessions section shows them.
 */
interface ProgramSessionsSource {
    fun observeSessions(): Single<DomainModelCollection>
}
