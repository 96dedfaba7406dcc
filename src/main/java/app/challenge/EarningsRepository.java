/*
 * Loads earnings data reactively. loadEarningData takes the catalog's earning models for the
 * current month in a given time zone, then the earnings for the first of those models, then the
 * user's total points, and joins them into one EarningDataHolder. Each step is a flatMap, so a
 * later request starts only after the earlier one emits, and an error at any step ends the whole
 * chain. Earnings come through the user profile's earnings link and models through the catalog's
 * link, both passed to RxSchedulers.loadAllWithParams with a limit of 250. The only field besides
 * the singleton is a month formatter that is cloned before use.
 */
package app.challenge;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.CatalogResult;
import com.ralnoto.tracker.legacy.model.beans.EarningDataHolder;
import com.ralnoto.tracker.legacy.model.beans.EarningModelAndEarningsHolder;
import com.ralnoto.tracker.legacy.model.beans.EarningModelsResult;
import com.ralnoto.tracker.legacy.model.beans.EarningsResult;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EarningsRepository {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile EarningsRepository instance;
    /**
     * Shared pattern that never has a time zone set on it; fetchCatalogModels clones it and sets
     * the zone on the clone, so calls with different zones do not change each other's output.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");

    private EarningsRepository() {
    }

    public static EarningsRepository getInstance() {
        if (instance == null) {
            synchronized (EarningsRepository.class) {
                if (instance == null) {
                    instance = new EarningsRepository();
                }
            }
        }
        return instance;
    }

    /**
     * If no earning model is found, the holder passed on carries null models and null earnings,
     * and total points are still requested.
     */
    public Observable<EarningDataHolder> loadEarningData(String timezone) {
        return loadModelsWithEarnings(timezone)
                .flatMap(holder -> fetchTotalPoints(holder));
    }

    /**
     * The options map is written to: fetchEarningsWithLimit puts "limit" = "250" into the caller's
     * map and replaces any limit already there.
     */
    public Observable<EarningsResult> loadEarnings(@NonNull Map<String, String> options) {
        return ApiService.getInstance().getUserProfile()
                .flatMap(user -> fetchEarningsWithLimit(options, user));
    }

    public Observable<EarningsResult> loadEarningsForKeys(@NonNull Map<String, String> options, List<String> items) {
        return ApiService.getInstance().getUserProfile()
                .flatMap(user -> fetchEarningsForKeys(options, items, user));
    }

    /**
     * Hands the per-key loading to RxSchedulers.loadByIds, with fetchEarningsPage as the loader
     * and an empty EarningsResult as the starting value.
     */
    private ObservableSource fetchEarningsForKeys(Map options, List items, UserProfileResult user) throws Exception {
        return RxSchedulers.loadByIds(
                this::fetchEarningsPage,
                new EarningsResult(),
                options, items
        );
    }

    private Observable<EarningsResult> fetchEarningsPage(String href, Map<String, String> query) {
        return loadEarnings(query);
    }

    private static Observable<EarningsResult> requestEarnings(String href, Map<String, String> query) {
        return NetworkClients.getInstance().getEarnings().getEarningsObservable(href, query);
    }

    /**
     * Looks up the earnings link in the user's links and passes it to loadAllWithParams, together
     * with the request function and an empty EarningsResult.
     */
    private static ObservableSource fetchEarningsWithLimit(Map options, UserProfileResult user) throws Exception {
        options.put("limit", String.valueOf(250));
        return RxSchedulers.loadAllWithParams(
                LinkParser.findDecodedPath(user.getLinks(), "http://fenveria.com/rels#earnings"),
                EarningsRepository::requestEarnings,
                new EarningsResult(),
                options
        );
    }

    public Observable<EarningModelsResult> loadEarningModels(String timezone) {
        return CatalogRepository.getInstance().getCatalog()
                .flatMap(catalog -> fetchCatalogModels(timezone, catalog));
    }

    private static Observable requestEarningModels(String href, Map<String, String> query) {
        return NetworkClients.getInstance().getEarnings().getEarningModelsObservable(href, query);
    }

    /**
     * Setting startFromMonth and endToMonth to the same value limits the request to the current
     * month in the requested zone. TimeZone.getTimeZone falls back to GMT for an ID it does not
     * recognise.
     */
    private ObservableSource fetchCatalogModels(String timezone, CatalogResult catalog) throws Exception {
        Map<String, String> options = new HashMap<>();
        options.put("limit", String.valueOf(250));
        // Cloning comes first because calling setTimeZone on monthFormat itself would change the
        // zone for every later call.
        SimpleDateFormat zonedFormat = (SimpleDateFormat) monthFormat.clone();
        zonedFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        // The Calendar's zone does not affect getTime(); only the formatter's zone decides the
        // month. For example, just after midnight on the 1st in a zone east of UTC, the result is
        // the new month even though UTC is still in the previous one.
        String dateString = zonedFormat.format(Calendar.getInstance(TimeZone.getTimeZone(timezone)).getTime());
        options.put("startFromMonth", dateString);
        options.put("endToMonth", dateString);

        return RxSchedulers.loadAllWithParams(
                LinkParser.findDecodedPath(catalog.getLinks(), "http://fenveria.com/rels#catearningmodels"),
                EarningsRepository::requestEarningModels,
                new EarningModelsResult(),
                options
        );
    }

    /**
     * getTotalPoints(false) is requested only after the models-and-earnings holder arrives, and
     * combineWithTotalPoints pairs the two.
     */
    private static ObservableSource fetchTotalPoints(EarningModelAndEarningsHolder data) throws Exception {
        return ApiService.getInstance().getTotalPoints(false)
                .flatMap(points -> combineWithTotalPoints(data, points));
    }

    private static ObservableSource combineWithTotalPoints(EarningModelAndEarningsHolder data, TotalPointsResult points) throws Exception {
        return Observable.just(new EarningDataHolder(data, points));
    }

    private Observable<EarningModelAndEarningsHolder> loadModelsWithEarnings(String timezone) {
        return loadEarningModels(timezone)
                .flatMap(this::fetchEarningsForModel);
    }

    private ObservableSource fetchEarningsForModel(EarningModelsResult models) throws Exception {
        // Only the first model's key is sent as the "model" query value. A null result or an empty
        // data list skips the earnings request entirely.
        if (models != null && !SafeValues.isCollectionEmpty(models.getData())) {
            Map<String, String> params = new HashMap<>();
            params.put("model", models.getData().get(0).getKey());
            return loadEarnings(params).flatMap(results -> combineModelsAndEarnings(models, results));
        } else {
            return Observable.just(new EarningModelAndEarningsHolder(null, null));
        }
    }

    private static ObservableSource combineModelsAndEarnings(EarningModelsResult models, EarningsResult results) throws Exception {
        return Observable.just(new EarningModelAndEarningsHolder(models, results));
    }

}
