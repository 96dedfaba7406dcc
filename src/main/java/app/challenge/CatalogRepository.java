/*
 * Fetches catalog resources (articles, messages, achievements, activities, assets, brandings,
 * URIs, challenge templates, services and access codes) as RxJava observables and keeps the
 * catalog's link list between calls. Most public methods first check the cached links: when they
 * are missing they fetch the catalog, and the private load step stores its links before resolving
 * a link relation to a request path, so later calls skip the catalog fetch. Some message queries
 * go through QueryCache under a FetchRequest key, and availability filtering removes notifications
 * from a response's data list. The access-code flow is static: it resolves the catalog from the
 * root using the token repository that init stores. clearLinks or init forces the next call to
 * fetch the catalog again.
 */
package app.challenge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.features.challenges.template.api.CatalogChallengeTemplateResult;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.ServiceConnectionHolder;
import com.ralnoto.tracker.legacy.model.beans.AccessCodeResult;
import com.ralnoto.tracker.legacy.model.beans.Article;
import com.ralnoto.tracker.legacy.model.beans.ArticleCategoriesResult;
import com.ralnoto.tracker.legacy.model.beans.ArticleCategory;
import com.ralnoto.tracker.legacy.model.beans.ArticleTheme;
import com.ralnoto.tracker.legacy.model.beans.ArticleThemesResult;
import com.ralnoto.tracker.legacy.model.beans.BrandingResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogAchievementsResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogActivityResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.model.beans.CatalogResult;
import com.ralnoto.tracker.legacy.model.beans.ConnectionDatum;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ResponseHeaderModel;
import com.ralnoto.tracker.legacy.model.beans.ResponseHeaderModelKt;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.model.beans.ServicesResult;
import com.ralnoto.tracker.legacy.model.beans.PridanexModel;
import com.ralnoto.tracker.legacy.model.beans.UriResult;
import com.ralnoto.tracker.legacy.model.beans.UserConnectionsResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.rest.RestCatalog;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.auth.token.TokenRepository;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import retrofit2.adapter.rxjava2.Result;

import app.resources.AppConfig;

/**
 * Process-wide singleton holding the catalog link cache; every load path writes this.links before
 * it resolves a relation, and clearLinks resets it.
 */
public class CatalogRepository {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    @Nullable
    private static volatile CatalogRepository instance;
    /**
     * Static and set only in init, so getAccessCodeResult fails until init has run with a non-null
     * repository.
     */
    private static TokenRepository connectionProvider;
    /**
     * Catalog links from the last catalog fetch; null until a load step stores them and again
     * after clearLinks.
     */
    @Nullable
    private List<Link> links;

    /**
     * Private because instances come only from getInstance; starts with no cached links.
     */
    private CatalogRepository() {
        clearLinks();
    }

    /**
     * Stores the catalog links, requests the articles at the blog relation, and uses
     * RxSchedulers.dataList to turn the response into a plain article list.
     */
    private ObservableSource<List<Article>> loadArticles(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return NetworkClients.getInstance().getCatalog().getArticlesObservable(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catblogs"), parameterMap).compose(RxSchedulers.dataList());
    }

    /**
     * Requests the messages, caches the response keyed by the "categories" value of the
     * parameters, then keeps only notifications whose availability is "available" or "ineligible".
     */
    private ObservableSource<CoachMessagesResponse> loadAvailableGoalMessages(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        Observable<CoachMessagesResponse> requestObservable = fetchCatalogMessages(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catmessages"), parameterMap);
        String categories = parameterMap.get("categories");
        return filterAvailable(QueryCache.instance.loadByFilter(requestObservable, FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES, categories, new HashMap<>()), "available", "ineligible");
    }

    /**
     * Resolves the catalog path from the root's links; isUpgraded picks which catalog client makes
     * the request.
     */
    private static ObservableSource<CatalogResult> fetchCatalog(boolean isUpgraded, RootResult rootResult) throws Exception {
        String catalogPath = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#catalog");
        return NetworkClients.getInstance().getCatalog(isUpgraded).getCatalog(catalogPath);
    }

    /**
     * Store-then-request step for achievements, used by getAchievements when no links are cached.
     */
    private ObservableSource<CatalogAchievementsResult> loadAchievements(boolean isUpgraded, Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return NetworkClients.getInstance().getCatalog(isUpgraded).getCatalogAchievements(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catachievements"), parameterMap);
    }

    /**
     * Store-then-request step for activities, used by getCatalogActivity when no links are cached.
     */
    private ObservableSource<CatalogActivityResult> loadActivities(boolean isUpgraded, Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return NetworkClients.getInstance().getCatalog(isUpgraded).getCatalogActivity(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catactivities"), parameterMap);
    }

    /**
     * Store-then-request step for assets, used by getCatalogAssets when no links are cached.
     */
    private ObservableSource<CatalogAssetResult> loadAssets(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return NetworkClients.getInstance().getCatalog().getCatalogAsset(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catassets"), parameterMap);
    }

    // The page parameters are ignored; every page is requested with the initial parameters.
    private static Observable<BrandingResult> fetchBrandings(Map<String, String> parameterMap, String nextUri, Map<String, String> map) {
        return NetworkClients.getInstance().getCatalog().getCatalogBrandings(nextUri, parameterMap);
    }

    /**
     * Stores the links and loads every branding page starting at the brandings relation, combining
     * the pages into the fresh BrandingResult passed as the seed.
     */
    private ObservableSource<BrandingResult> loadBrandings(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return RxSchedulers.loadAllWithParams(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catbrandings"), (nextUri, pageParams) -> fetchBrandings(parameterMap, nextUri, pageParams), new BrandingResult(), parameterMap);
    }

    @NonNull
    private Observable<OptionalValue<MessageDataHolder>> loadMessages(@NonNull Map<String, String> parameterMap, @Nullable String type) {
        Observable<CoachMessagesResponse> requestObservable = fetchCatalogMessages(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catmessages"), parameterMap);
        if (!TextUtils.isEmpty(type)) {
            requestObservable = QueryCache.instance.loadByFilter(requestObservable, FetchRequest.GET_CATALOG_MESSAGES, type, new HashMap<>());
        }
        return requestObservable.map(response -> toMessageHolder(response));
    }

    /**
     * Page fetcher used by getBrandings when links are already cached; like fetchBrandings it
     * sends the initial parameters with every page URI.
     */
    private static Observable<BrandingResult> fetchBrandingPage(Map<String, String> parameterMap, String nextUri, Map<String, String> map) {
        return NetworkClients.getInstance().getCatalog().getCatalogBrandings(nextUri, parameterMap);
    }

    /**
     * Runs each step in turn: access token, then root, then catalog, then access codes. It neither
     * reads nor writes this.links, so it always fetches the catalog again through the cache
     * Retrofit client.
     */
    public static Observable<AccessCodeResult> getAccessCodeResult(String accessCode) {
        return connectionProvider.observeAccessToken()
                .flatMap(accessToken -> fetchRoot(accessToken))
                .flatMap(rootResult -> fetchCatalogFromRoot(rootResult))
                .flatMap(catalogResult -> fetchAccessCodesResult(accessCode, catalogResult));
    }

    /**
     * Store-then-load step for getMessages; passes a null type, so the response is not cached.
     */
    private ObservableSource<OptionalValue<MessageDataHolder>> loadMessagesFromCatalog(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return loadMessages(parameterMap, null);
    }

    /**
     * Builds the query for one category and the given subcategories; a limit of -1 leaves out
     * "limit". The calendar is set to epoch time, so "from" is the epoch start and "before" is
     * tomorrow, unless AppConfig turns the date range off.
     */
    private Map<String, String> buildCategoryQuery(boolean isUpgraded, boolean showIncomplete, Integer limit, Category category, SubCategory... subCategories) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("subcategories", CoachRepository.getInstance().joinSubCategoryStrings(subCategories));
        parameters.put("categories", category.getCategoryString());
        if (!limit.equals(-1)) {
            parameters.put("limit", limit.toString());
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(0);
        if (!AppConfig.isDateRangeDisabled()) {
            parameters.put("from", DateUtils2.formatIsoCalendar(now));
            parameters.put("before", DateUtils2.getTomorrowIso());
        }
        return parameters;
    }

    /**
     * Store-then-load step for getMessagesByKey; the type decides whether loadMessages caches.
     */
    private ObservableSource<OptionalValue<MessageDataHolder>> loadMessagesByKeyFromCatalog(Map<String, String> parameterMap, String type, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return loadMessages(parameterMap, type);
    }

    /**
     * Mirror of buildCategoryQuery with one subcategory and several categories. For example, limit
     * 250, GOAL and NUTRITION give subcategories, categories, limit "250" and, if the date range
     * is on, from and before.
     */
    private Map<String, String> buildSubCategoryQuery(boolean isUpgraded, boolean showIncomplete, Integer limit, SubCategory subCategory, Category... categories) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("subcategories", subCategory.getSubCategory());
        parameters.put("categories", CoachRepository.getInstance().joinCategoryStrings(categories));
        if (!limit.equals(-1)) {
            parameters.put("limit", limit.toString());
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(0);
        if (!AppConfig.isDateRangeDisabled()) {
            parameters.put("from", DateUtils2.formatIsoCalendar(now));
            parameters.put("before", DateUtils2.getTomorrowIso());
        }
        return parameters;
    }

    /**
     * Requests the messages and caches them keyed by the "categories" value. It applies no
     * availability filter, because getCategoryMessages filters with the availabilities its caller
     * chooses.
     */
    private ObservableSource<CoachMessagesResponse> loadCategoryMessages(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        Observable<CoachMessagesResponse> requestObservable = fetchCatalogMessages(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catmessages"), parameterMap);
        String categories = parameterMap.get("categories");
        return QueryCache.instance.loadByFilter(requestObservable, FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES, categories, new HashMap<>());
    }

    /**
     * The predicate always passes, so the returned observable emits every response;
     * filterAvailability trims each response's data list in place.
     */
    private static Observable<CoachMessagesResponse> filterAvailable(@NonNull Observable<CoachMessagesResponse> sourceObservable, @NonNull String... availabilities) {
        return sourceObservable.filter(response -> filterAvailability(availabilities, response));
    }

    /**
     * Concatenates the two data lists, mine first and then theirs, skipping any list that is null
     * or empty; for example, 3 goal and 2 nutrition notifications give 5, goal ones first. The
     * builder is given only the merged data list.
     */
    private static CoachMessagesResponse mergeMessageResponses(CoachMessagesResponse mine, CoachMessagesResponse theirs) throws Exception {
        CoachMessagesResponse.CoachMessagesResponseBuilder complete = new CoachMessagesResponse.CoachMessagesResponseBuilder();
        List<NotificationDatum> mergeData = new ArrayList<>();
        if (SafeValues.isNotEmpty(mine.getData())) {
            mergeData.addAll(mine.getData());
        }
        if (SafeValues.isNotEmpty(theirs.getData())) {
            mergeData.addAll(theirs.getData());
        }
        complete.data(mergeData);
        return complete.build();
    }

    // Merges the goal messages of the general categories with the nutrition goal messages.
    private ObservableSource<CoachMessagesResponse> loadGoalMessages(boolean isUpgraded, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        CatalogRepository repository = getInstance();
        Integer limit = 250;
        SubCategory subCategory = SubCategory.GOAL;
        Map<String, String> goalParams = repository.buildSubCategoryQuery(false, false, limit, subCategory, getGoalCategories());
        // Goal messages always keep only "available" and "ineligible" notifications.
        Observable<CoachMessagesResponse> goalObservable = filterAvailable(fetchCatalogMessages(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catmessages"), goalParams), "available", "ineligible");
        Map<String, String> nutritionParams = getInstance().buildSubCategoryQuery(false, false, limit, subCategory, Category.NUTRITION);
        Observable<CoachMessagesResponse> catalogNutritionObservable = fetchCatalogMessages(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catmessages"), nutritionParams);
        // zip emits one merged response per pair, so nothing comes out until both requests have
        // emitted. NUTRITION messages are filtered only when isUpgraded is true; otherwise every
        // one of them is kept.
        Observable<CoachMessagesResponse> mergedObservable = Observable.zip(goalObservable,
                isUpgraded ? filterAvailable(catalogNutritionObservable, "available", "ineligible") : catalogNutritionObservable,
                (mine, theirs) -> mergeMessageResponses(mine, theirs));
        // The merged result is cached under a key derived from isUpgraded, so calls with true and
        // false for isUpgraded use separate cache entries.
        return QueryCache.instance.loadByFilter(mergedObservable, FetchRequest.GET_DASHBOARD_GOALS_CATALOG_MESSAGES, String.valueOf(isUpgraded), new HashMap<>());
    }

    /**
     * Store-then-load step for getUris.
     */
    private ObservableSource<OptionalValue<String>> loadUrisFromCatalog(String uriName, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return fetchCatalogUris(uriName);
    }

    /**
     * Error fallback for the URI request: logs the error and carries on with a new UriResult
     * instead of failing the stream.
     */
    private static ObservableSource<UriResult> fallbackUriResult(Throwable throwable) throws Exception {
        AppLog.logException(throwable);
        return Observable.just(new UriResult());
    }

    /**
     * Takes the URI of the first data item. If data is null or empty, or its first item is null,
     * the result is an empty optional, never an error.
     */
    private static OptionalValue<String> extractUri(UriResult data) throws Exception {
        if (data.getData() == null || data.getData().isEmpty() || data.getData().get(0) == null) {
            return new OptionalValue<>();
        }
        return new OptionalValue<>(data.getData().get(0).getUri());
    }

    /**
     * Store-then-request step for challenge templates; the RestCatalog is created by the caller
     * before subscription.
     */
    private ObservableSource<CatalogChallengeTemplateResult> loadChallengeTemplates(RestCatalog restCatalog, Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return restCatalog.getChallengeTemplates(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catchallengetemplates"), parameterMap);
    }

    /**
     * Pairs each service with its connection, or with null when none matches its key. When there
     * are no services, the result holds one holder with both sides null, so the list is never
     * empty.
     */
    private List<ServiceConnectionHolder> buildServiceConnections(ServicesResult servicesResult, UserConnectionsResult connectionsResult) throws Exception {
        List<ServiceConnectionHolder> serviceList = new ArrayList<>();
        List<ServiceDatum> serviceDatas = servicesResult.getData();
        List<ConnectionDatum> connectionDatums = connectionsResult.getData();
        if (SafeValues.isNotEmpty(serviceDatas)) {
            for (ServiceDatum serviceDatum : serviceDatas) {
                ConnectionDatum connection = findConnection(serviceDatum.getKey(), connectionDatums);
                serviceList.add(new ServiceConnectionHolder(serviceDatum, connection));
            }
        } else {
            serviceList.add(new ServiceConnectionHolder(null, null));
        }
        return serviceList;
    }

    /**
     * Read through fromCallable in getServices, so the links are read when the stream is
     * subscribed, not when it is built.
     */
    private List<Link> getLinks() throws Exception {
        return this.links;
    }

    /**
     * Stores the catalog links and wraps them so getServices handles cached and fetched links the
     * same way.
     */
    private OptionalValue<List<Link>> storeLinks(CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return new OptionalValue<>(this.links);
    }

    /**
     * Resolves the services path from the wrapped links and requests the services with the
     * caller's parameters.
     */
    private static ObservableSource<ServicesResult> fetchServices(Map<String, String> parameterMap, OptionalValue<List<Link>> value) throws Exception {
        String servicesPath = LinkParser.findDecodedPath(value.value, "http://fenveria.com/rels#catservices");
        return NetworkClients.getInstance().getCatalog().getServices(servicesPath, parameterMap);
    }

    /**
     * Shared raw message request; it applies no caching or filtering.
     */
    private Observable<CoachMessagesResponse> fetchCatalogMessages(@NonNull String catalogMessagesUrl, @NonNull Map<String, String> parameterMap) {
        return NetworkClients.getInstance().getCatalog().getCatalogMessage(catalogMessagesUrl, parameterMap);
    }

    /**
     * Asks for at most one URI with this name ("limit" 1, "priorityFrom" 0) at the URIs relation
     * of the cached links.
     */
    private Observable<OptionalValue<String>> fetchCatalogUris(@NonNull String uriName) {
        Map<String, String> parameterMap = new HashMap<>(3);
        parameterMap.put("name", uriName);
        parameterMap.put("priorityFrom", "0");
        parameterMap.put("limit", "1");
        return NetworkClients.getInstance().getCatalog().getCatalogUri(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#caturis"), parameterMap)
                .onErrorResumeNext(throwable -> {
                    return fallbackUriResult(throwable);
                })
                .map(result -> extractUri(result));
    }

    /**
     * Returns the nine goal categories. NUTRITION is not among them because loadGoalMessages asks
     * for it separately.
     */
    @NonNull
    private Category[] getGoalCategories() {
        List<Category> categories = new ArrayList<>(Arrays.asList(Category.FENVERIA, Category.MENTAL, Category.MOVEMENT, Category.LIFESTYLE, Category.FINANCIAL, Category.SLEEP, Category.STRESS, Category.SMOKING, Category.BODY));
        return categories.toArray(new Category[categories.size()]);
    }

    /**
     * Linear search that returns the first connection whose service equals key, treating a null
     * service as an empty string. Returns null when either argument is null or nothing matches.
     */
    @Nullable
    private ConnectionDatum findConnection(String key, List<ConnectionDatum> connections) {
        if (!(connections == null || key == null)) {
            for (int i = 0; i < connections.size(); i++) {
                ConnectionDatum item = connections.get(i);
                if (key.equals(SafeValues.stringOrEmpty(item.getService()))) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from both creating an instance.
     */
    public static CatalogRepository getInstance() {
        if (instance == null) {
            synchronized (CatalogRepository.class) {
                if (instance == null) {
                    instance = new CatalogRepository();
                }
            }
        }
        return instance;
    }

    @NonNull
    private static OptionalValue<MessageDataHolder> toMessageHolder(CoachMessagesResponse response) throws Exception {
        if (response != null) {
            List<NotificationDatum> data = response.getData();
            if (SafeValues.isNotEmpty(data)) {
                return new OptionalValue<>(new MessageDataHolder(data.get(0), response.getUserCompanyData()));
            }
        }
        return new OptionalValue<>();
    }

    /**
     * Builds a cache Retrofit client for this token and asks for the root with argument 2.
     */
    private static ObservableSource<RootResult> fetchRoot(String accessToken) throws Exception {
        return NetworkClients.getInstance().buildCacheRetrofit(accessToken, true).create(RestToken.class).fetchRootObservable(2);
    }

    /**
     * Reads the catalog href from the root links and strips the base URL, because the cache
     * Retrofit client adds its own.
     */
    private static ObservableSource<CatalogResult> fetchCatalogFromRoot(RootResult rootResult) throws Exception {
        return NetworkClients.getInstance().getCacheRetrofit().create(RestCatalog.class).getCatalog(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootResult.getLinks(), "http://fenveria.com/rels#catalog")));
    }

    /**
     * Fills responseHeader from the Retrofit Result and casts the body to AccessCodeResult; a body
     * of another type would throw ClassCastException.
     */
    private static AccessCodeResult retrieveHeader(ResponseHeaderModel responseHeader, Result responseResult) throws Exception {
        return (AccessCodeResult) ResponseHeaderModelKt.retrieveResponseHeader(responseResult, responseHeader);
    }

    /**
     * True when the pridanex is not in the future relative to the response header's time.
     */
    private static boolean isNotInFuture(ResponseHeaderModel responseHeader, PridanexModel pridanex) {
        return !pridanex.isInFuture(responseHeader);
    }

    /**
     * Must run after retrieveHeader has filled the shared header, otherwise it compares against an
     * empty header model.
     */
    private static AccessCodeResult filterBrivafen(ResponseHeaderModel responseHeader, AccessCodeResult accessCodeResult) throws Exception {
        // Replaces the pridanex list with a filtered copy. The server's response time is the
        // reference for "future".
        accessCodeResult.brivafen = CollectionUtils.filter(accessCodeResult.brivafen, pridanex -> isNotInFuture(responseHeader, pridanex));
        return accessCodeResult;
    }

    /**
     * Sends the access code as "code" to the codes relation found in the catalog links, with the
     * base URL stripped for the cache client.
     */
    private static ObservableSource<AccessCodeResult> fetchAccessCodesResult(String accessCode, CatalogResult catalogResult) throws Exception {
        // One header model is shared by both map steps. The first fills it from the response, and
        // the second uses it to drop brivafen that lie in the future.
        ResponseHeaderModel header = new ResponseHeaderModel(null);
        Map<String, String> params = new HashMap<>();
        params.put("code", accessCode);
        return NetworkClients.getInstance().getCacheRetrofit().create(RestCatalog.class)
                .getAccessCodesResult(LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalogResult.getLinks(), "http://fenveria.com/rels#catcodes")), params)
                .map(responseResult -> retrieveHeader(header, responseResult))
                .map(accessCodeResult -> filterBrivafen(header, accessCodeResult));
    }

    // Removes the notifications whose availability is not one of the given ones; never drops the response itself.
    private static boolean filterAvailability(String[] availabilities, CoachMessagesResponse response) throws Exception {
        // Removes notifications through the list iterator, so this changes the response's own data
        // list and everyone holding that response sees the change. Null or empty data is left
        // untouched.
        List<NotificationDatum> notifications = response.getData();
        if (!SafeValues.isCollectionEmpty(notifications)) {
            Iterator<NotificationDatum> notificationIterator = notifications.listIterator();
            while (notificationIterator.hasNext()) {
                if (!MessageDataHolder.Availability.any(notificationIterator.next().getAvailability(), availabilities)) {
                    notificationIterator.remove();
                }
            }
        }
        return true;
    }

    /**
     * Fetches one page of article categories for loadAllWithParams.
     */
    private static Observable<ArticleCategoriesResult> loadArticleCategories(String nextUri, Map<String, String> params) {
        return NetworkClients.getInstance().getCatalog().getArticlesCategoriesObservable(nextUri, params);
    }

    /**
     * Stores the links. If the catalog has no blog-categories relation it emits an empty list
     * instead of failing; otherwise it loads every page and flattens them into one list.
     */
    private ObservableSource<List<ArticleCategory>> loadArticleCategoriesFromCatalog(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        String categoriesPath = LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catblogcategories");
        if (categoriesPath == null) {
            return Observable.just(Collections.emptyList());
        }
        return RxSchedulers.loadAllWithParams(categoriesPath, (nextUri, params) -> loadArticleCategories(nextUri, params), new ArticleCategoriesResult(), parameterMap).compose(RxSchedulers.dataList());
    }

    /**
     * Fetches one page of article themes for loadAllWithParams.
     */
    private static Observable<ArticleThemesResult> loadArticleThemes(String nextUri, Map<String, String> map) {
        return NetworkClients.getInstance().getCatalog().getArticleThemesObservable(nextUri, map);
    }

    /**
     * Stores the links, loads every theme page and flattens them into one list. Unlike categories,
     * a missing relation is not checked here.
     */
    private ObservableSource<List<ArticleTheme>> loadArticleThemesFromCatalog(Map<String, String> parameterMap, CatalogResult catalogResult) throws Exception {
        this.links = catalogResult.getLinks();
        return RxSchedulers.loadAllWithParams(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catblogthemes"), (nextUri, params) -> loadArticleThemes(nextUri, params), new ArticleThemesResult(), parameterMap).compose(RxSchedulers.dataList());
    }

    /**
     * Unlike most entry points, this always passes through getCatalog; getCatalog reuses cached
     * links when they are present.
     */
    public Observable<List<ArticleCategory>> getArticleCategories(@NonNull Map<String, String> parameterMap) {
        return getCatalog().flatMap(catalogResult -> loadArticleCategoriesFromCatalog(parameterMap, catalogResult));
    }

    public Observable<List<ArticleTheme>> getArticleThemes(@NonNull Map<String, String> parameterMap) {
        return getCatalog().flatMap(catalogResult -> loadArticleThemesFromCatalog(parameterMap, catalogResult));
    }

    public Observable<List<Article>> getArticles(@NonNull Map<String, String> parameterMap) {
        return getCatalog().flatMap(catalogResult -> loadArticles(parameterMap, catalogResult));
    }

    /**
     * Goal messages of one category, keeping only "available" and "ineligible" notifications.
     */
    public Observable<CoachMessagesResponse> getAvailableMessages(Category category) {
        return getCategoryMessages(category, "available", "ineligible");
    }

    /**
     * Goal messages for the given categories, limit 250. Results are cached by the joined category
     * string, then filtered to "available" and "ineligible".
     */
    public Observable<CoachMessagesResponse> getUpcomingAchievements(Category... categories) {
        Map<String, String> parameters = getInstance().buildSubCategoryQuery(false, false, 250, SubCategory.GOAL, categories);
        return getCatalog().flatMap(catalogResult -> loadAvailableGoalMessages(parameters, catalogResult));
    }

    /**
     * Same as getCatalogResult(true); callers that don't pass isUpgraded use the upgraded catalog
     * client.
     */
    public Observable<CatalogResult> getCatalog() {
        return getCatalogResult(true);
    }

    // Reuses the cached catalog links when they are present.
    public Observable<CatalogResult> getCatalogResult(boolean isUpgraded) {
        // With no cached links it fetches the root and then the catalog. The fetched result is not
        // stored here, only by the load steps.
        if (SafeValues.isCollectionEmpty(this.links)) {
            return ApiService.getInstance().getRoot(false, isUpgraded).flatMap(rootResult -> fetchCatalog(isUpgraded, rootResult));
        }
        // With cached links it builds a CatalogResult that carries only those links, without any
        // network call.
        return Observable.just(new CatalogResult.CatalogResultBuilder().links(this.links).build());
    }

    public Observable<CatalogAchievementsResult> getCatalogAchievements(@NonNull Map<String, String> parameterMap) {
        return getAchievements(parameterMap, true);
    }

    /**
     * Writes limit 250 into the caller's map. Without "resume", links are fetched first if none
     * are cached. With "resume", it requests the achievements relation of the cached links
     * straight away.
     */
    public Observable<CatalogAchievementsResult> getAchievements(@NonNull Map<String, String> parameterMap, boolean isUpgraded) {
        parameterMap.put("limit", String.valueOf(250));
        if (parameterMap.get("resume") == null) {
            if (SafeValues.isCollectionEmpty(this.links)) {
                return getCatalogResult(isUpgraded).flatMap(catalogResult -> loadAchievements(isUpgraded, parameterMap, catalogResult));
            }
            String achievementsPath = LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catachievements");
            return NetworkClients.getInstance().getCatalog(isUpgraded).getCatalogAchievements(achievementsPath, parameterMap);
        }
        return NetworkClients.getInstance().getCatalog(isUpgraded).getCatalogAchievements(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catachievements"), parameterMap);
    }

    /**
     * Same control flow as getAchievements, for activities; it also writes limit 250 into the
     * caller's map.
     */
    public Observable<CatalogActivityResult> getCatalogActivity(@NonNull Map<String, String> parameterMap, boolean isUpgraded) {
        parameterMap.put("limit", String.valueOf(250));
        if (parameterMap.get("resume") == null) {
            if (SafeValues.isCollectionEmpty(this.links)) {
                return getCatalogResult(isUpgraded).flatMap(catalogResult -> loadActivities(isUpgraded, parameterMap, catalogResult));
            }
            return NetworkClients.getInstance().getCatalog(isUpgraded).getCatalogActivity(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catactivities"), parameterMap);
        }
        return NetworkClients.getInstance().getCatalog(isUpgraded).getCatalogActivity(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catactivities"), parameterMap);
    }

    /**
     * Like buildSubCategoryQuery without categories. The from argument is stored under "key",
     * while "from" holds the epoch start when the date range is on.
     */
    public Map<String, String> buildSubCategoryParams(Integer limit, String from, SubCategory... subCategories) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("subcategories", CoachRepository.getInstance().joinSubCategoryStrings(subCategories));
        if (!limit.equals(-1)) {
            parameters.put("limit", limit.toString());
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(0);
        if (!AppConfig.isDateRangeDisabled()) {
            parameters.put("from", DateUtils2.formatIsoCalendar(now));
            parameters.put("before", DateUtils2.getTomorrowIso());
        }
        parameters.put("key", from);
        return parameters;
    }

    /**
     * Fetches the catalog first only when no links are cached; otherwise it requests the assets
     * relation straight away.
     */
    public Observable<CatalogAssetResult> getCatalogAssets(@NonNull Map<String, String> parameterMap) {
        if (SafeValues.isCollectionEmpty(this.links)) {
            return getCatalog().flatMap(catalogResult -> loadAssets(parameterMap, catalogResult));
        }
        return NetworkClients.getInstance().getCatalog().getCatalogAsset(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catassets"), parameterMap);
    }

    /**
     * Loads every branding page with limit 250 and priorityFrom 0. When no links are cached, the
     * catalog is fetched and its links stored first.
     */
    public Observable<BrandingResult> getBrandings() {
        Map<String, String> parameterMap = new HashMap<>(2);
        parameterMap.put("limit", String.valueOf(250));
        parameterMap.put("priorityFrom", String.valueOf(0));
        if (SafeValues.isCollectionEmpty(this.links)) {
            return getCatalog().flatMap(catalogResult -> loadBrandings(parameterMap, catalogResult));
        }
        return RxSchedulers.loadAllWithParams(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catbrandings"), (nextUri, pageParams) -> fetchBrandingPage(parameterMap, nextUri, pageParams), new BrandingResult(), parameterMap);
    }

    /**
     * Uses the cached links when present, otherwise fetches and stores them first. With a null
     * type, loadMessages never caches.
     */
    public Observable<OptionalValue<MessageDataHolder>> getMessages(@NonNull Map<String, String> parameterMap) {
        if (SafeValues.isCollectionEmpty(this.links)) {
            return getCatalog().flatMap(catalogResult -> loadMessagesFromCatalog(parameterMap, catalogResult));
        }
        return loadMessages(parameterMap, null);
    }

    /**
     * Same as getMessages, but a non-empty type caches the response under that type.
     */
    public Observable<OptionalValue<MessageDataHolder>> getMessagesByKey(@NonNull Map<String, String> parameterMap, @Nullable String type) {
        if (SafeValues.isCollectionEmpty(this.links)) {
            return getCatalog().flatMap(catalogResult -> loadMessagesByKeyFromCatalog(parameterMap, type, catalogResult));
        }
        return loadMessages(parameterMap, type);
    }

    /**
     * Queries the category with subcategory GOAL and limit 250. Caching happens before filtering,
     * keyed by category, so callers with different availabilities share the cached response.
     */
    public Observable<CoachMessagesResponse> getCategoryMessages(Category category, String... availabilities) {
        Map<String, String> parameterMap = getInstance().buildCategoryQuery(false, false, 250, category, SubCategory.GOAL);
        return filterAvailable(getCatalog().flatMap(catalogResult -> loadCategoryMessages(parameterMap, catalogResult)), availabilities);
    }

    /**
     * Always goes through getCatalog; loadGoalMessages then caches the merged result per
     * isUpgraded value.
     */
    public Observable<CoachMessagesResponse> getGoalMessages(boolean isUpgraded) {
        return getCatalog().flatMap(catalogResult -> loadGoalMessages(isUpgraded, catalogResult));
    }

    /**
     * Uses the cached links when present, otherwise fetches and stores them first. Either way a
     * failed URI request gives an empty optional.
     */
    public Observable<OptionalValue<String>> getUris(@NonNull String uriName) {
        return SafeValues.isCollectionEmpty(this.links) ? getCatalog().flatMap(catalogResult -> loadUrisFromCatalog(uriName, catalogResult)) : fetchCatalogUris(uriName);
    }

    /**
     * Writes limit 250 into the caller's map. Branches like getAchievements: fetch links only when
     * there is no "resume" and no cached links.
     */
    public Observable<CatalogChallengeTemplateResult> getChallengeTemplates(Map<String, String> parameterMap) {
        parameterMap.put("limit", String.valueOf(250));
        RestCatalog restCatalog = NetworkClients.getInstance().getCatalog();
        if (parameterMap.get("resume") == null) {
            if (SafeValues.isCollectionEmpty(this.links)) {
                return getCatalog().flatMap(catalogResult -> loadChallengeTemplates(restCatalog, parameterMap, catalogResult));
            }
            return restCatalog.getChallengeTemplates(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catchallengetemplates"), parameterMap);
        }
        return restCatalog.getChallengeTemplates(LinkParser.findDecodedPath(this.links, "http://fenveria.com/rels#catchallengetemplates"), parameterMap);
    }

    /**
     * zipWith emits one list per pair of services and user connections. Services are never cached
     * here, and user connections are requested with empty parameters.
     */
    public Observable<List<ServiceConnectionHolder>> getServiceConnections(@NonNull Map<String, String> parameterMap) {
        return getServices(parameterMap, false).zipWith(ApiService.getInstance().getUserConnections(new HashMap<>()), (servicesResult, connectionsResult) -> buildServiceConnections(servicesResult, connectionsResult));
    }

    /**
     * Writes categories "tracker" and limit 250 into the caller's map. With shouldCache true,
     * QueryCache keys the result by these parameters.
     */
    public Observable<ServicesResult> getServices(@NonNull Map<String, String> parameterMap, boolean shouldCache) {
        parameterMap.put("categories", "tracker");
        parameterMap.put("limit", String.valueOf(250));
        Observable<OptionalValue<List<Link>>> linksObservable;
        // Only null counts as missing here, so a cached empty list is used as it stands instead of
        // fetching the catalog again.
        if (this.links != null) {
            linksObservable = Observable.fromCallable(() -> getLinks()).map(OptionalValue::new);
        } else {
            linksObservable = getCatalog().map(catalogResult -> storeLinks(catalogResult));
        }
        Observable<ServicesResult> sourceObservable = linksObservable.flatMap(value -> fetchServices(parameterMap, value));
        return shouldCache ? QueryCache.instance.loadWithParams(sourceObservable, FetchRequest.GET_SERVICES, parameterMap) : sourceObservable;
    }

    /**
     * Forces the next call that checks the links to fetch the catalog again.
     */
    public void clearLinks() {
        this.links = null;
    }

    /**
     * Clears the link cache and stores the token repository used by getAccessCodeResult; it must
     * run before that method is used.
     */
    public void init(TokenRepository connectionProvider2) {
        clearLinks();
        connectionProvider = connectionProvider2;
    }
}
