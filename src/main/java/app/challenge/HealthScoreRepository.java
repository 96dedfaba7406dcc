/*
 * Fetches health score data: the latest score distribution from aggregates, the user's most recent
 * score, and timelines of scores over daily, weekly or monthly windows. To reach the latest
 * distribution, it follows links from the API root to the data links and then to aggregates. That
 * distribution is then combined with the user's own score, which sets its scale. Timelines first
 * fetch the latest score records, then request each record's timeline with a day offset, and send
 * the result through the shared query cache. A lazily created singleton is the entry point, and it
 * holds no state of its own.
 */
package app.challenge;

import com.ralnoto.tracker.legacy.holders.ScoreDistribution;
import com.ralnoto.tracker.legacy.model.beans.Aggregates;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.LinksResult;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.request.DeltaDaysRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.rest.RestHealthScore;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OptionalValue;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.Map;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.resources.Period2;

public class HealthScoreRepository {
    /**
     * volatile so that double-checked creation publishes a fully built instance to other threads.
     */
    private static volatile HealthScoreRepository instance;

    public static HealthScoreRepository getInstance() {
        if (instance == null) {
            synchronized (HealthScoreRepository.class) {
                if (instance == null) {
                    instance = new HealthScoreRepository();
                }
            }
        }

        return instance;
    }

    private HealthScoreRepository() {
        init();
    }

    /**
     * Empty; the constructor calls it once.
     */
    public void init() {

    }

    /**
     * Asks the aggregates endpoint for the healthscores collection with selectors set to none, at
     * most one result, before tomorrow's date.
     */
    public Observable<ScoreDistribution> fetchLatestScore() {
        Map<String, String> params = new HashMap<>();
        params.put("collections", "healthscores");
        params.put("selectors", "none");
        params.put("before", DateUtils2.getTomorrowDate());
        params.put("limit", "1");

        return NetworkClients.getInstance().getTokenSyncDefault()
                .fetchRootObservable(2)
                .flatMap(HealthScoreRepository::fetchLinksResult)
                .flatMap(linksResult -> fetchAggregates(params, linksResult))
                .filter(HealthScoreRepository::hasValidScore)
                .map(HealthScoreRepository::toScoreHolder);
    }

    private static ObservableSource<Aggregates> fetchAggregates(Map<String, String> params, LinksResult linksResult) throws Exception {
        return NetworkClients.getInstance().getTokenSyncDefault().getAggregates(
                LinkParser.findDecodedPath(linksResult.getLinks(), "http://fenveria.com/rels#aggregates"), params);
    }

    private static ObservableSource<LinksResult> fetchLinksResult(RootResult rootResult) throws Exception {
        return NetworkClients.getInstance().getTokenSyncDefault().getLinksResult(LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#data"));
    }

    /**
     * Requires a first datum whose score has non-empty percentiles and a non-null mean. The checks
     * run left to right, so each get(0) is only reached once the previous condition has held.
     */
    private static boolean hasValidScore(Aggregates aggregates) throws Exception {
        return SafeValues.isNotEmpty(aggregates.getData()) &&
                aggregates.getData().get(0).getScore() != null &&
                SafeValues.isNotEmpty(aggregates.getData().get(0).getScore().getPercentiles()) &&
                aggregates.getData().get(0).getScore().getMean() != null;
    }

    private static ScoreDistribution toScoreHolder(Aggregates aggregates) throws Exception {
        // Index 0 exists here because hasValidScore has already passed this item in the filter.
        return new ScoreDistribution(aggregates.getData().get(0).getScore());
    }

    /**
     * zip pairs the first emission of each stream. If fetchLatestScore emits nothing, the zip
     * completes empty, and defaultIfEmpty turns that into an OptionalValue with no value instead
     * of no emission.
     */
    public Observable<OptionalValue<ScoreDistribution>> getScoreSnapshot() {
        return Observable.zip(fetchLatestScore(), fetchHealthScores(), HealthScoreRepository::applyScore)
                .map(OptionalValue::new)
                .defaultIfEmpty(new OptionalValue<>());
    }

    public Observable<UserHealthScoreResult> fetchHealthScores() {
        Map<String, String> params = new HashMap<>();
        params.put("limit", "1");
        params.put("before", DateUtils2.getTomorrowDate());

        // The profile is passed in as an observable rather than as a resolved profile.
        return ApiService.getInstance().getHealthScoresFor(
                ApiService.getInstance().getUserProfile(), params);
    }

    /**
     * The distribution's percentiles come from the aggregates, and its scale is the user's first
     * health score as a float, or 0 when the user has none. For example, data holding a score of
     * 63 gives setScale(63f).
     */
    private static ScoreDistribution applyScore(ScoreDistribution snapshot, UserHealthScoreResult userHealthScoreResult) throws Exception {
        return snapshot.setScale(
                SafeValues.isNotEmpty(userHealthScoreResult.getData()) ?
                        userHealthScoreResult.getData().get(0).getScore().floatValue() :
                        0F
        );
    }


    /**
     * DAILY loads the last 7 score records, each with a one-day offset. WEEKLY loads one record
     * with -7 days, and MONTHLY one record with -30 days. Any other value returns null.
     */
    public Observable<DatumHealthScores> getTimelineForPeriod(Period2 period) {
        switch (period) {
            case DAILY:
                return fetchTimeline(7, -1);
            case WEEKLY:
                return fetchTimeline(1, -7);
            case MONTHLY:
                return fetchTimeline(1, -30);

        }
        return null;
    }

    private Observable<DatumHealthScores> fetchTimeline(final int limit, final int deltaDays) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(limit));
        params.put("before", DateUtils2.getTomorrowDate());
        // flatMap splits the result into single records, and concatMap requests their timelines
        // one at a time, so timelines come out in record order.
        Observable<DatumHealthScores> healthScoreObservable =
                ApiService.getInstance().getHealthScores(params)
                        .flatMap(HealthScoreRepository::flattenScores)
                        .concatMap(datum -> fetchTimelineForScores(deltaDays, datum));

        // The day offset as a string, such as "-7" for WEEKLY, and the params are passed as the
        // filter under GET_TIMELINE.
        return QueryCache.instance.loadByFilter(healthScoreObservable, FetchRequest.GET_TIMELINE, String.valueOf(deltaDays), params);
    }

    /**
     * Sends the offset, wrapped in a DeltaDaysRequest, to the record's own "self" link.
     */
    private static ObservableSource fetchTimelineForScores(int deltaDays, DatumHealthScores healthScores) throws Exception {
        return NetworkClients.getInstance()
                .getSyncRetrofitInstance().create(RestHealthScore.class).getTimeLine(
                        LinkParser.findDecodedPath(healthScores.getLinks(), "self"), new DeltaDaysRequest(deltaDays));
    }

    /**
     * A null data list fails the whole stream with IllegalArgumentException. An empty list emits
     * nothing, so no timeline is requested.
     */
    private static ObservableSource<DatumHealthScores> flattenScores(UserHealthScoreResult userHealthScoreResult) throws Exception {
        userHealthScoreResult.getData();
        if (userHealthScoreResult.getData() != null) {
            return Observable.fromIterable(userHealthScoreResult.getData());
        } else
            throw new IllegalArgumentException("userHealthScoreResult.getData() cannot be null");
    }

}
