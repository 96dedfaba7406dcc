/*
 * Shares one instance that memoizes the user's daily summaries, BMI and weight histories, profile
 * and active challenges as replaying observables, so repeated subscribers share one network fetch.
 * Every public getter first checks whether the calendar day has changed since the last check. If
 * it has, the getter drops all memoized streams before building a new one. BMI and weight fetches
 * are chained after the memoized profile, whose links give their endpoints. Participant and team
 * lookups are not held here but go through the shared query cache, which clearChallengeCaches
 * expires or invalidates along with the challenge list.
 */
package app.challenge;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.BMIsResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.beans.Team;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.WeightsResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.resources.TimePeriod;

public class DataCache {

    /**
     * Shared instance, so every caller sees the same memoized streams and the same day marker.
     */
    public static DataCache instance = new DataCache();

    private Observable<SummariesResult> summariesCache;
    private Observable<BMIsResult> bmisCache;
    private Observable<WeightsResult> weightsCache;
    private Observable<UserProfileResult> profileCache;
    private Observable<ChallengesResult> challengesCache;

    /**
     * Start of the day on which the caches were last checked. Each getter call compares it with
     * equals against a fresh start-of-today.
     */
    private Date lastDate;

    {
        lastDate = DateUtils2.getStartOfToday();
    }

    /**
     * Built lazily and replayed by cache(): the first subscriber triggers the request, and later
     * ones get the same result, a failure included, until the caches are cleared.
     */
    private Observable<UserProfileResult> getCachedProfile() {

        invalidateIfNewDay();

        if (profileCache == null) {

            profileCache =
                    ApiService.getInstance().getUserProfile().cache();
        }
        return profileCache;
    }

    /**
     * Has a side effect: when the day differs, it moves lastDate forward. Only the first call
     * after the day changes returns true, and later calls that day return false.
     */
    private boolean isNewDay() {

        final Date today = DateUtils2.getStartOfToday();

        if (!lastDate.equals(today)) {

            lastDate = today;
            return true;
        }
        return false;
    }

    /**
     * Resolves the BMI endpoint from the profile's link relations and requests it with the given
     * query parameters.
     */
    private static ObservableSource<BMIsResult> fetchBmis(Map<String, String> params, UserProfileResult profileResult) throws Exception {

        return NetworkClients.getInstance().getUser().getBMIs(LinkParser.findDecodedPath(
                profileResult.getLinks(), "http://fenveria.com/rels#bmis"), params);
    }

    private static ObservableSource<WeightsResult> fetchWeights(Map<String, String> params, UserProfileResult profileResult) throws Exception {

        return NetworkClients.getInstance().getUser().getWeights(LinkParser.findDecodedPath(
                profileResult.getLinks(), "http://fenveria.com/rels#weights"), params);
    }

    /**
     * The getters call this before their null checks, so a stream built on an earlier day is
     * dropped before it could be returned.
     */
    private void invalidateIfNewDay() {

        if (isNewDay()) {

            clearCaches();
        }
    }

    public Observable<ChallengesResult> getChallenges() {

        invalidateIfNewDay();

        if (this.challengesCache == null) {

            // Requests up to 250 active challenges ordered by
            // SocialChallenge.EndDateNameComparator, then memoizes the result like the other
            // streams.
            this.challengesCache = ChallengeService.getInstance().fetchActiveChallenges(
                250,
                new SocialChallenge.EndDateNameComparator()
            ).cache();
        }

        return this.challengesCache;
    }

    public Observable<BMIsResult> getBmis() {

        invalidateIfNewDay();
        final Map<String, String> params = new HashMap<>();

        // A new map is built on every call, but only the call that creates bmisCache captures it.
        // The before value stays fixed until the caches are cleared and rebuilt.
        params.put("before", DateUtils2.getTomorrowIso());

        if (bmisCache == null) {

            // Chains on the memoized profile, which getWeights also uses, so both histories reuse
            // one profile request while it stays cached.
            bmisCache = getCachedProfile().flatMap(userProfileResult ->
                fetchBmis(params, userProfileResult)
            ).cache();
        }
        return this.bmisCache;
    }

    public Observable<ChallengeParticipantResult> getChallengeParticipants(@NonNull final SocialChallenge challenge) {

        // The same empty map goes to the participant request and to the query cache as its filter.
        final HashMap<String, String> params = new HashMap<>();
        final Observable<ChallengeParticipantResult> participantResultObservable =
            ChallengeService.getInstance().fetchParticipantsOfChallenge(challenge, params);

        return QueryCache.instance.loadByFilter(
            participantResultObservable,
            FetchRequest.GET_CHALLENGE_PARTICIPANTS_STANDARD_LIFE_DURATION,
            challenge.getId(),
            params
        );
    }

    public Observable<ChallengeTeam> getChallengeTeam(@NonNull final Team team) {

        // The team's "self" link is the request path, and the team id is passed to the query cache
        // with GET_CHALLENGE_TEAM.
        final String teamLink = LinkParser.findDecodedPath(team.getLinks(), "self");

        return QueryCache.instance.loadByFilter(
            NetworkClients.getInstance().getUser().getTeam(teamLink),
            FetchRequest.GET_CHALLENGE_TEAM,
            team.getId(),
            new HashMap<>()
        );
    }

    public Observable<SummariesResult> getSummaries() {

        invalidateIfNewDay();

        if (summariesCache == null) {

            // Only today's period is requested, which lines up with the daily clearing.
            final Map<String, String> periodParams = TimePeriod.TODAY.toParams();
            summariesCache = WorkoutRepository.getInstance().getSummaries(periodParams).cache();
        }

        return summariesCache;
    }

    public Observable<WeightsResult> getWeights() {

        invalidateIfNewDay();
        final Map<String, String> params = new HashMap<>();

        params.put("before", DateUtils2.getTomorrowIso());

        if (this.weightsCache == null) {

            this.weightsCache = getCachedProfile().flatMap(userProfileResult ->
                fetchWeights(params, userProfileResult)
            ).cache();
        }

        return this.weightsCache;
    }

    /**
     * Nulls the memoized streams so that the next getter call rebuilds them. Subscribers that
     * already hold an old observable keep getting its replayed result.
     */
    public void clearCaches() {

        summariesCache = null;
        bmisCache = null;
        weightsCache = null;
        profileCache = null;
        clearChallengeCaches();
    }

    public void clearChallengeCaches() {

        challengesCache = null;
        QueryCache cache = QueryCache.instance;
        // Participant results are expired and team results invalidated in the query cache.
        // challengesCache is the only challenge stream memoized in this class.
        cache.expire(FetchRequest.GET_CHALLENGE_PARTICIPANTS_STANDARD_LIFE_DURATION);
        cache.invalidate(FetchRequest.GET_CHALLENGE_TEAM);
    }
}
