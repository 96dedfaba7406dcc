package app.api

import repository.Repository
import domain.DomainModelCollection
import goal.domain.CalendarStatus
import goals.domain.LeagueStandings
import io.reactivex.Observable
import io.reactivex.Single

interface SportsDataSource : Repository {
    /**
     * Looks up one player's stats by id as a single result.
     */
    fun getPlayerStats(player_id: String): Single<CalendarStatus>

    fun clearCache(key: String)

    fun getLeagueStandings(): Single<LeagueStandings>
    /**
     * Returns a nullable stream, so callers must handle null before subscribing.
     */
    fun observeUpdates(): Observable<DomainModelCollection>?
}
