/*
 * Reads, posts and deletes the current user's coach messages, goals and achievements as RxJava
 * observables over REST clients from NetworkClients. Most reads first resolve the user profile
 * through ApiService. They then follow its messages or achievements link relation to build the
 * real request, and pass the result through QueryCache under a FetchRequest and often a category
 * string. Coach messages load in two stages: a small page of unanswered messages comes first, and
 * its first item's order sets the upper bound for the answered-message query. The two results are
 * then combined into a CoachMessagesHolder. Achievement lists are matched against the local
 * catalog by category, and their icon paths are resolved to image links.
 */
package app.challenge;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.CatalogImageLoader;
import com.ralnoto.tracker.legacy.model.CoachMessagesHolder;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.AchievementsList.Datum;
import com.ralnoto.tracker.legacy.model.beans.CompletedGoalsCount;
import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.MessageInput;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.model.beans.coach.SubCategory;
import com.ralnoto.tracker.legacy.model.db.CatalogAchievement;
import com.ralnoto.tracker.legacy.model.request.NumericMessageRequest;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.rest.RestUser;
import com.ralnoto.tracker.legacy.utils.AchievementsHelper;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.net.links.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import retrofit2.Response;

import app.resources.AppConfig;

public class CoachRepository {

    /**
     * Eagerly created singleton; the static helpers that call getInstance() reach this same
     * object, so cachedAchievements is shared by every caller.
     */
    private static final CoachRepository instance = new CoachRepository();

    public static CoachRepository getInstance() {
        return instance;
    }

    /**
     * Shared observable built by getCachedAchievements; while it is non-null that method returns
     * it unchanged, and resetCache sets it back to null so the next call builds a fresh one.
     */
    private Observable<AchievementsList> cachedAchievements;

    private CoachRepository() {
        // Only clears the shared achievements observable; nothing is fetched at construction.
        resetCache();
    }

    /**
     * Same request as postMessage but through the no-retry client from NetworkClients; the self
     * URL is the target message's own link.
     */
    public Observable<NotificationDatum> postMessageToDefaultUser(String selfUrl, NotificationDatum notificationDatum) {
        return NetworkClients.getInstance().getUserNoRetry().postMessage(selfUrl, notificationDatum);
    }

    /**
     * Posts through the default user client; the RestUser overload is chosen by the body type.
     */
    public Observable<NotificationDatum> postMessage(String url, NotificationDatum body) {
        return NetworkClients.getInstance().getUser().postMessage(url, body);
    }

    /**
     * Same endpoint as postMessage with a NumericMessageRequest body, which selects the numeric
     * overload on RestUser.
     */
    public Observable<NotificationDatum> postNumericMessage(String url, NumericMessageRequest body) {
        return NetworkClients.getInstance().getUser().postMessage(url, body);
    }

    /**
     * Deletes the resource at a full item URL and emits the raw HTTP response; deleteItems chains
     * these one after another.
     */
    public Observable<Response<ResponseBody>> deleteItem(@NonNull String url) {
        return NetworkClients.getInstance().getUser().deleteItem(url);
    }

    /**
     * Returns the response directly rather than as an observable, so the calling thread waits for
     * the request.
     */
    public CoachMessagesResponse getGoalMessagesSync(String goalMessagesPageLinkedUrl) {
        return NetworkClients.getInstance().getUser().getGoalMessagesWithoutObservable(goalMessagesPageLinkedUrl);
    }

    /**
     * Fetches up to two unanswered messages for unansweredCategory, keeps them only when their
     * first item's category fits answeredCategory, and pairs them with an order bound that
     * fetchMessagesForPair uses to load the answered messages.
     */
    public Observable<CoachMessagesHolder> getCoachMessagesHolder(@NonNull Category answeredCategory, @NonNull Category unansweredCategory, int pagesToFetch) {
        // switchIfEmpty covers a response dropped by the category filter and onErrorResumeNext
        // covers a failed fetch, so either case still reaches the answered fetch with an empty
        // unanswered list and the fixed upper order bound.
        return fetchUnansweredMessages(unansweredCategory)
                .filter(r -> matchesCategory(answeredCategory, r))
                .map(r -> toPairWithOrder(r))
                .switchIfEmpty(emptyMessagesObservable())
                .onErrorResumeNext(emptyMessagesObservable())
                .flatMap(p -> fetchMessagesForPair(answeredCategory, pagesToFetch, p));
    }

    /**
     * The profile result only sequences the request; the page itself is read straight from
     * selfLinkUrl, cached per category and link, and each emitted page is appended to the given
     * holder's answered list.
     */
    public Observable<CoachMessagesHolder> addToAnsweredQuestions(@NonNull Category category, @NonNull String selfLinkUrl, CoachMessagesHolder coachMessagesHolder) {
        Observable<CoachMessagesResponse> observable =
                ApiService.getInstance()
                        .getUserProfile()
                        .flatMap(rels -> fetchCoachMessagesByLink(selfLinkUrl, rels));

        return QueryCache.instance.load(observable, FetchRequest.GET_ANSWERED_COACH_MESSAGES, category.getCategoryString(), selfLinkUrl, null, new HashMap<>())
                .map(coachMessagesHolder::addToAnsweredQuestionList);
    }

    // achievements/goals

    String joinCategoryStrings(Category... categories) {
        // Joins category strings with commas and no trailing separator, e.g. categories "x" and
        // "y" give "x,y"; the length check stops a comma before the first item, and no arguments
        // give an empty string.
        StringBuilder sb = new StringBuilder();
        for (Category category : categories) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(category.getCategoryString());
        }
        return sb.toString();
    }

    /**
     * Loads up to 250 achievements, keeps those whose catalog category matches, and reduces them
     * with AchievementsHelper.latestUnearnedAchievements; a null or empty result becomes an
     * AchievementsList built with the true flag.
     */
    public Observable<AchievementsList> getCurrentAchievements(@NonNull final Category... categories) {
        Observable<AchievementsList> observable =
                ApiService.getInstance()
                        .getUserProfile()
                        .flatMap(rels -> fetchCurrentAchievements(categories, rels))
                        .filter(CoachRepository::hasAchievementData)
                        .defaultIfEmpty(new AchievementsList(true));
        // Cached under the current-achievements request with no extra parameters.
        return QueryCache.instance.loadWithParams(observable, FetchRequest.GET_USER_CURRENT_ACHIEVEMENTS_LIST, null);
    }

    /**
     * Filters and merges achievements by category; an empty result becomes the flagged placeholder
     * list before caching.
     */
    public Observable<AchievementsList> getUpcomingAchievements(@NonNull final Category... categories) {
        Observable<AchievementsList> observable = ApiService.getInstance()
                .getUserProfile()
                .flatMap(rels -> fetchFilteredAchievements(categories, rels))
                .filter(CoachRepository::hasAchievements)
                .defaultIfEmpty(new AchievementsList(true));
        // After caching, the list is split into items and each icon is resolved on its own.
        // concatMapEager runs the lookups together but emits in the original order, and toList
        // rebuilds one list. A placeholder with no data goes through emptyListIfNull, yields an
        // empty list and ends with isEmpty set.
        return QueryCache.instance.loadWithParams(observable,
                FetchRequest.GET_USER_UPCOMING_ACHIEVEMENTS_LIST, null)
                .flatMap(CoachRepository::toDatumStream)
                .concatMapEager(CoachRepository::loadIconDatum)
                .toList().toObservable()
                .map(CoachRepository::toAchievementsListFromData);
    }

    /**
     * Cached by category string through loadByFilter; getCachedCompletedAchievements peeks at this
     * same key.
     */
    public Observable<AchievementsList> getCompletedAchievementsFor(@NonNull final Category category) {
        Observable<AchievementsList> observable = fetchAchievementsFor(category);

        // The category string is the filter key, so each category gets its own cached completed
        // list.
        return QueryCache.instance.loadByFilter(
                observable,
                FetchRequest.GET_USER_COMPLETED_ACHIEVEMENTS_LIST,
                category.getCategoryString(), new HashMap<>()
        );
    }

    /**
     * Same fetch for several categories, cached under the same request type but with no category
     * key.
     */
    public Observable<AchievementsList> getCompletedAchievementsForCategories(@NonNull final Category... categories) {
        Observable<AchievementsList> observable = fetchAchievementsFor(categories);

        return QueryCache.instance.loadWithParams(observable, FetchRequest.GET_USER_COMPLETED_ACHIEVEMENTS_LIST, null);
    }

    /**
     * Cached wrapper over fetchAchievementsList with empty parameters.
     */
    public Observable<AchievementsList> getAchievementsList() {
        return QueryCache.instance.loadWithParams(fetchAchievementsList(), FetchRequest.GET_USER_ACHIEVEMENTS_LIST, new HashMap<>());
    }

    /**
     * The profile is stored locally by fetchAchievementsWithCache before the achievements request
     * is made.
     */
    public Observable<AchievementsList> fetchAchievementsList() {
        return ApiService.getInstance().getUserProfile()
                .flatMap(CoachRepository::fetchAchievementsWithCache);
    }

    /**
     * Expires the completed-achievements cache on every call, even when the existing shared
     * observable is returned; the category argument matters only when the field is null, i.e. on
     * the first call or after resetCache.
     */
    public Observable<AchievementsList> getCachedAchievements(@NonNull Category category) {
        QueryCache.instance.expire(FetchRequest.GET_USER_COMPLETED_ACHIEVEMENTS_LIST);
        if (cachedAchievements == null) {
            // The schedulers are applied before share(), so every subscriber of the shared
            // observable gets the same threading.
            cachedAchievements = getInstance().getCompletedAchievementsFor(category)
                    .compose(RxSchedulers.applySchedulers()).share();
        }
        return cachedAchievements;
    }

    public Observable<AchievementsList> getCachedCompletedAchievements(@NonNull Category category) {
        // Reads the cache only, with no network call: each cached list for the category is
        // emitted, or one list with empty data when nothing is cached.
        List<AchievementsList> cachedGoalsAchievements = QueryCache.instance.peek(FetchRequest.GET_USER_COMPLETED_ACHIEVEMENTS_LIST, category.getCategoryString());
        if (!SafeValues.isCollectionEmpty(cachedGoalsAchievements))
            return Observable.fromIterable(cachedGoalsAchievements);
        else
            return Observable.just(new AchievementsList.AchievementsListBuilder().data(Collections.<Datum>emptyList()).build());
    }

    public void resetCache() {
        // Only drops the shared observable; QueryCache entries are left as they are.
        cachedAchievements = null;
    }


    private Observable<AchievementsList> fetchAchievementsFor(@NonNull Category... categories) {
        // Profile, then up to 250 achievements, then the category filter, then the data list of
        // the first result only (firstOrError), then one batched icon lookup, and finally a new
        // list whose isEmpty reflects the data. defaultIfEmpty gives firstOrError an item to take
        // when the request emits nothing.
        return ApiService
                .getInstance()
                .getUserProfile()
                .flatMap(CoachRepository::requestAchievementsList)
                .map(achievementsList -> filterAchievementsByCategory(categories, achievementsList))
                .defaultIfEmpty(new AchievementsList(true))
                .map(CoachRepository::extractAchievementData)
                .firstOrError()
                .flatMap(CoachRepository::loadIconUrls)
                .map(CoachRepository::toAchievementsList)
                .toObservable();
    }

    /**
     * Not cached; each subscription resolves the profile and queries goal messages again.
     */
    public Observable<CoachMessagesResponse> getGoalMessages(@NonNull Category category, int daysInDateRange) {
        return ApiService.getInstance()
                .getUserProfile()
                .flatMap(rels -> fetchGoalMessages(category, daysInDateRange, rels));
    }

    /**
     * A null success sends no success filter, so completed goals of both outcomes are counted.
     */
    public Observable<CompletedGoalsCount> getCompletedGoalsCount(@Nullable Boolean success) {
        Observable<CompletedGoalsCount> observable =
                ApiService.getInstance()
                        .getUserProfile()
                        .flatMap(rels -> fetchCompletedGoalsCount(success, rels));
        return QueryCache.instance.loadWithParams(
                observable,
                FetchRequest.GET_USER_COMPLETED_GOALS_COUNT,
                new HashMap<>()
        );
    }

    /**
     * Passes no success filter, so both outcomes are included.
     */
    public Observable<CoachMessagesResponse> getCompletedGoals(boolean completed) {
        return getGoals(completed, null);
    }

    /**
     * The completed flag decides both the query value and the cache entry: completed goals and
     * open goals are cached under separate request types.
     */
    public Observable<CoachMessagesResponse> getGoals(boolean completed, @Nullable Boolean success) {
        Observable<CoachMessagesResponse> observable =
                ApiService.getInstance()
                        .getUserProfile()
                        .flatMap(rels -> fetchCompletedGoals(completed, success, rels));
        if (completed)
            return QueryCache.instance.loadWithParams(observable, FetchRequest.GET_USER_COMPLETED_GOALS, new HashMap<>());
        else {
            return QueryCache.instance.loadWithParams(observable, FetchRequest.GET_USER_GOALS, new HashMap<>());
        }
    }

    /**
     * Same comma joining as joinCategoryStrings, over subcategory strings; buildMessageQuery uses
     * it for the subcategories parameter.
     */
    public String joinSubCategoryStrings(SubCategory... subCategories) {
        StringBuilder sb = new StringBuilder();
        for (SubCategory category : subCategories) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(category.getSubCategory());
        }
        return sb.toString();
    }

    /**
     * Asks for counts of unseen items in the message subcategory across all coach categories.
     */
    public Observable<Count> getCoachCounts() {
        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("counts", "*");
        queryParam.put("categories", Category.ALL_COACH_CATEGORIES.getCategoryString());
        queryParam.put("seen", Boolean.toString(false));
        final Calendar DATE_START = Calendar.getInstance();
        DATE_START.setTimeInMillis(0);
        queryParam.put("subcategories", SubCategory.MESSAGE.getSubCategory());

        return ApiService.getInstance()
                .getUserProfile()
                .flatMap(r -> fetchMessageCounts(queryParam, r));
    }

    /**
     * Posts the user's answers for one message to its self link: text inputs and numeric inputs go
     * out as separate requests, each marked seen and, for a question, completed.
     */
    public Observable<OptionalValue<NotificationDatum>> submitMessageInputs(MessageDataHolder messageDataHolder, boolean question, boolean markAsCompleted) {
        Observable<OptionalValue<NotificationDatum>> responseInputs = null;
        List<MessageInput> messageInputList = new ArrayList<>();

        // Each input is copied keeping only its key and response, so no other fields of the held
        // inputs are sent.
        for (MessageInput messageInput : messageDataHolder.getMessageInputs()) {
            messageInputList.add(new MessageInput.Builder()
                    .key(messageInput.getKey())
                    .response(messageInput.getResponse())
                    .build());
        }

        RestUser restUser;
        // markAsCompleted only picks the client (interactive or no-retry); the completed flag in
        // the body is set by question alone.
        if (markAsCompleted) {
            restUser = NetworkClients.getInstance().getUserInteractive();
        } else {
            restUser = NetworkClients.getInstance().getUserNoRetry();
        }

        Observable<OptionalValue<NotificationDatum>> responseNumericInputs = null;

        // No text request is built when there are no text inputs, which leaves responseInputs
        // null.
        if (SafeValues.isNotEmpty(messageInputList)) {
            NotificationDatum.Builder builder = new NotificationDatum.Builder()
                    .seen(Boolean.TRUE)
                    .inputs(messageInputList);
            if (question) {
                builder.completed(Boolean.TRUE);
            }
            NotificationDatum notificationDatum = builder.build();
            responseInputs = restUser
                    .postMessage(messageDataHolder.getSelfLink(), notificationDatum)
                    .map(OptionalValue::new);
        }

        // Numeric inputs come straight from the holder and are not copied like the text inputs.
        if (SafeValues.isNotEmpty(messageDataHolder.getNumericMessageInputs())) {
            NumericMessageRequest.Builder builder = new NumericMessageRequest.Builder()
                    .seen(Boolean.TRUE)
                    .inputs(messageDataHolder.getNumericMessageInputs());
            if (question) {
                builder.completed(Boolean.TRUE);
            }
            NumericMessageRequest notificationDatum = builder.build();
            responseNumericInputs = restUser
                    .postMessage(messageDataHolder.getSelfLink(), notificationDatum)
                    .map(OptionalValue::new);
        }


        // With both requests, mergeWith subscribes to both and emits their results as they arrive,
        // so the output order is not fixed.
        if (responseNumericInputs != null && responseInputs != null) {
            return responseNumericInputs.mergeWith(responseInputs);
        } else if (responseNumericInputs != null) {
            return responseNumericInputs;
        } else if (responseInputs != null) {
            return responseInputs;
        }

        // With no inputs of either kind nothing is posted, and one empty OptionalValue is emitted.
        return Observable.just(new OptionalValue<>());
    }

    /**
     * Posts the datum to the profile's messages collection link, not to an item link.
     */
    public Observable<NotificationDatum> postDatum(NotificationDatum notificationDatum) {
        return ApiService.getInstance()
                .getUserProfile()
                .flatMap(r -> postDatumToSelf(notificationDatum, r));
    }

    /**
     * Loads open coach messages, extracts each one's self link and deletes them one by one; when
     * no links are found the stream completes without emitting.
     */
    public Observable<Response<ResponseBody>> deleteAllCoachMessages() {
        return fetchAllCoachMessages()
                .map(CoachRepository::extractLinks)
                .flatMap(CoachRepository::deleteItemsFromLinks);
    }

    private Observable<CoachMessagesResponse> fetchAllCoachMessages() {
        // An epoch calendar serves as the from and modifiedFrom bound, so the query has no lower
        // date limit.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);

        // One request for at most 250 incomplete, undeleted items in the message subcategory
        // across all coach categories.
        final Map<String, String> params = new QueryBuilder()
                .withCategories(Category.ALL_COACH_CATEGORIES)
                .withCompleted(false)
                .withDeleted(false)
                .withSubCategories(SubCategory.MESSAGE)
                .withLimit(250)
                .withFrom(calendar)
                .withModifiedFrom(calendar).getParams();

        return ApiService.getInstance()
                .getUserProfile()
                .flatMap(r -> fetchDefaultCoachMessages(params, r));
    }

    /**
     * Static bridge so the flatMap in deleteAllCoachMessages can reach the singleton's
     * deleteItems.
     */
    private static ObservableSource deleteItemsFromLinks(List<String> items) throws Exception {
        return getInstance().deleteItems(items);
    }

    private Observable<Response<ResponseBody>> deleteItems(List<String> urls) {
        // Returning empty here completes the stream without any delete call when there are no
        // links.
        if (SafeValues.isCollectionEmpty(urls)) return Observable.empty();

        List<Observable<Response<ResponseBody>>> observableList = new ArrayList<>();
        for (String url : urls) {
            observableList.add(getInstance().deleteItem(url));
        }

        // concat subscribes to the deletes one after another, and an error in one stops the rest
        // from running.
        return Observable.concat(observableList);
    }

    /**
     * Collects the self link of each returned message; a null or empty data list gives an empty
     * list.
     */
    private static List extractLinks(CoachMessagesResponse coachMessagesResponse) throws Exception {
        List<String> items = new LinkedList<>();
        if (!SafeValues.isCollectionEmpty(coachMessagesResponse.getData())) {
            for (NotificationDatum notificationDatum : coachMessagesResponse.getData()) {
                items.add(LinkParser.findDecodedPath(notificationDatum.getLinks(), "self"));
            }
        }
        return items;
    }

    @NonNull
    public static List<AchievementsList.Datum> filterByCategories(@Nullable AchievementsList achievementsList,
                                                                  @NonNull Category... categories) {

        // Looks up each datum's catalog entry by achievement and tier in LocalDataStore and skips
        // it when there is no entry or no category. A datum is kept when its catalog category
        // equals a requested category string, or when ALL_GOALS_CATEGORIES is requested. It is
        // added once per matching category, so ALL_GOALS_CATEGORIES plus its own category adds it
        // twice.
        List<AchievementsList.Datum> resultData = new ArrayList<>();
        if (achievementsList == null) {
            return resultData;
        }
        if (SafeValues.isNotEmpty(achievementsList.getData())) {
            for (AchievementsList.Datum achievementDatum : achievementsList.getData()) {

                CatalogAchievement catalogAchievement = LocalDataStore.getAchievement(achievementDatum.getAchievement(), achievementDatum.getTier());
                if (catalogAchievement != null) {
                    String category = catalogAchievement.getCategory();
                    if (category != null) {
                        for (Category searchedCategory : categories) {
                            if (category.equals(searchedCategory.getCategoryString()) || searchedCategory.equals(Category.ALL_GOALS_CATEGORIES)) {
                                // The catalog icon overwrites the datum's icon in place, so the
                                // input list's items are changed as well.
                                achievementDatum.setIcon(catalogAchievement.getIcon());
                                resultData.add(achievementDatum);
                            }
                        }
                    }
                }

            }
        }
        return resultData;
    }

    /**
     * Requests one page from the profile's messages link with the given parameters and an empty
     * filter string.
     */
    private static Observable<CoachMessagesResponse> fetchCoachMessagesPage(HashMap<String, String> messageQueryParams,
                                                                            UserProfileResult rel) {
        return NetworkClients
                .getInstance()
                .getUser()
                .getCoachMessages(
                        LinkParser.findDecodedPath(rel.getLinks(), "http://fenveria.com/rels#messages"),
                        messageQueryParams, ""
                );
    }

    /**
     * Same request as fetchCoachMessagesPage, typed for the raw flatMap in fetchAllCoachMessages.
     */
    private static ObservableSource fetchDefaultCoachMessages(Map<String, String> params,
                                                              UserProfileResult r) throws Exception {
        return NetworkClients
                .getInstance()
                .getUser()
                .getCoachMessages(
                        LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#messages"),
                        params, ""
                );
    }

    /**
     * Builds the unanswered query: not completed, not deleted, at most two items.
     */
    private Observable<CoachMessagesResponse> fetchUnansweredMessages(@NonNull final Category category) {

        HashMap<String, String> unansweredQueryParams = new HashMap<>();
        unansweredQueryParams.put("categories", category.getCategoryString());
        unansweredQueryParams.put("completed", Boolean.toString(false));
        unansweredQueryParams.put("deleted", Boolean.toString(false));
        unansweredQueryParams.put("limit", Integer.toString(2));

        String subCategory;

        // Without order paging, both input and message subcategories are queried from the epoch;
        // with order paging only messages are queried from order 0.
        if (!AppConfig.isOrderPagingEnabled()) {
            subCategory = SubCategory.INPUT.getSubCategory() + "," + SubCategory.MESSAGE.getSubCategory();

            final Calendar CALENDER_START = Calendar.getInstance();
            CALENDER_START.setTimeInMillis(0);

            String dateStart = DateUtils2.formatIsoCalendar(CALENDER_START);

            unansweredQueryParams.put("from", dateStart);
            unansweredQueryParams.put("modifiedFrom", dateStart);
        } else {
            subCategory = SubCategory.MESSAGE.getSubCategory();

            unansweredQueryParams.put("orderFrom", Long.toString(0));
        }

        unansweredQueryParams.put("subcategories", subCategory);

        Observable<CoachMessagesResponse> observable = ApiService.getInstance()
                .getUserProfile()
                .flatMap(r -> fetchCoachMessagesPage(unansweredQueryParams, r));

        // Cached per category, so each category keeps its own unanswered page.
        return QueryCache.instance.load(
                observable,
                FetchRequest.GET_UNANSWERED_COACH_MESSAGES,
                category.getCategoryString(),
                null,
                null,
                new HashMap<>()
        );
    }

    /**
     * Filter given to RxSchedulers.loadAllFiltered: a valid, not completed message returns false.
     * Every other message is first passed to setSkippedIfInvalid and then returns true.
     */
    private static Boolean validateDatum(NotificationDatum answeredCoachMessage) throws Exception {
        if (answeredCoachMessage.getValid() && !answeredCoachMessage.getCompleted()) {
            return Boolean.FALSE;
        }

        answeredCoachMessage.setSkippedIfInvalid();

        return Boolean.TRUE;
    }

    /**
     * Loads answered messages below the given order bound, paging through
     * RxSchedulers.loadAllFiltered up to numberOfPages.
     */
    private Observable<CoachMessagesResponse> fetchAnsweredMessages(Category category, int numberOfPages, String order) {

        final SubCategory[] subCategories;

        if (AppConfig.isOrderPagingEnabled()) {
            subCategories = new SubCategory[]{SubCategory.MESSAGE};
        } else {
            subCategories = new SubCategory[]{SubCategory.INPUT, SubCategory.MESSAGE};
        }

        // numberOfPages also becomes the query limit. The date start is the time of the first
        // cached answered message that has one, and the query asks for deleted=true.
        Map<String, String> messageQueryParams = buildMessageQuery(numberOfPages, category, findTimeOrEmpty(FetchRequest.GET_ANSWERED_COACH_MESSAGES, category.getCategoryString()),
                true, order, subCategories);


        // The empty start string makes fetchMessagesFromPage build the first request from the
        // query; later values are page URLs that it follows directly.
        Observable<CoachMessagesResponse> observable = RxSchedulers.loadAllFiltered(
                nextOrderRequested -> fetchMessagesFromPage(messageQueryParams, nextOrderRequested),
                "",
                new CoachMessagesResponse(),
                CoachRepository::validateDatum, numberOfPages
        );
        // The query parameters are passed along with the category key when caching.
        return QueryCache.instance.load(
                observable,
                FetchRequest.GET_ANSWERED_COACH_MESSAGES,
                category.getCategoryString(),
                null,
                null,
                messageQueryParams);
    }

    /**
     * Searches the cached answered messages for the first one with a non-empty time, returning its
     * time or an empty string when none has one.
     */
    private String findTimeOrEmpty(FetchRequest getAnsweredCoachMessages, @NonNull String key) {
        NotificationDatum coachMessage = QueryCache.instance.findFirstMatchWithFilter(
                getAnsweredCoachMessages, key, CoachRepository::hasTime
        );

        if (coachMessage != null) {
            return SafeValues.stringOrEmpty(coachMessage.getTime());
        }
        return "";
    }

    /**
     * A limit of -1 leaves the limit out entirely, and any other value is sent as text, e.g. 3
     * becomes "3".
     */
    private Map<String, String> buildMessageQuery(Integer numOfPages, Category category, String dateStart, boolean isDeleted, String orderMillis, SubCategory... subCategories) {
        Map<String, String> messageQueryParams = new HashMap<>();

        messageQueryParams.put("subcategories", joinSubCategoryStrings(subCategories));
        messageQueryParams.put("categories", category.getCategoryString());

        if (numOfPages != -1) {
            messageQueryParams.put("limit", numOfPages.toString());
        }

        messageQueryParams.put("deleted", Boolean.toString(isDeleted));

        // In order-paging mode only orderBefore bounds the query; the date parameters are set only
        // without it.
        if (AppConfig.isOrderPagingEnabled()) {
            messageQueryParams.put("orderBefore", orderMillis);
        } else {
            // An empty dateStart falls back to the ISO form of the epoch, so from and modifiedFrom
            // are both set in either branch.
            if (!TextUtils.isEmpty(dateStart)) {
                messageQueryParams.put("from", dateStart);
                messageQueryParams.put("modifiedFrom", dateStart);
            } else {
                final Calendar CALENDER_START = Calendar.getInstance();
                CALENDER_START.setTimeInMillis(0);

                String dateFirstQuestion = DateUtils2.formatIsoCalendar(CALENDER_START);

                messageQueryParams.put("from", dateFirstQuestion);
                messageQueryParams.put("modifiedFrom", dateFirstQuestion);
            }
            // before is set to a far-future date and modifiedBefore to tomorrow, so the upper
            // bounds do not depend on dateStart.
            messageQueryParams.put("before", DateUtils2.getFarFutureDate());
            messageQueryParams.put("modifiedBefore", DateUtils2.getTomorrowIso());
        }

        return messageQueryParams;
    }


    /**
     * An empty selfUrl means the first page, built from the query on the messages link; otherwise
     * the given URL is followed and the query parameters are not sent.
     */
    private static Observable<CoachMessagesResponse> fetchMessagesFromPage(Map<String, String> messageQueryParams, String selfUrl) {
        if (TextUtils.isEmpty(selfUrl)) {
            return ApiService.getInstance()
                    .getUserProfile()
                    .flatMap(r -> fetchCoachMessagesWithFilter(messageQueryParams, "", r));
        } else {
            return ApiService.getInstance()
                    .getUserProfile()
                    .flatMap(r -> fetchCoachMessagesByUrl(selfUrl, "", r));
        }
    }

    /**
     * The profile argument only sequences the call; the request goes to selfUrl as given.
     */
    private static ObservableSource fetchCoachMessagesByUrl(String selfUrl, String filterParams, UserProfileResult userProfileResult) throws Exception {
        return NetworkClients
                .getInstance()
                .getUser()
                .getCoachMessages(
                        selfUrl,
                        filterParams
                );
    }

    private static ObservableSource fetchCoachMessagesWithFilter(Map<String, String> messageQueryParams,
                                                                 String filterParams,
                                                                 UserProfileResult userProfileResult) throws Exception {
        return NetworkClients
                .getInstance()
                .getUser()
                .getCoachMessages(
                        LinkParser.findDecodedPath(userProfileResult.getLinks(), "http://fenveria.com/rels#messages"),
                        messageQueryParams,
                        filterParams
                );
    }

    //CATALOG
    private static AchievementsList filterAchievementsByCategory(Category[] categories, AchievementsList achievementsList) throws Exception {
        // Wraps the category-filtered data in a new list; isEmpty keeps its default.
        AchievementsList filteredList = new AchievementsList();
        filteredList.setData(filterByCategories(achievementsList, categories));
        return filteredList;
    }

    private static ObservableSource<AchievementsList> filterAchievementsWithCategories(Category[] categories, AchievementsList achievementsList) throws Exception {
        // Filtered items are merged by AchievementsHelper.mergeAchievements for the same
        // categories before being emitted.
        List<Datum> data = filterByCategories(achievementsList, categories);

        AchievementsList mergedDataList = AchievementsHelper.mergeAchievements(data, categories);

        return Observable.just(mergedDataList);
    }

    private static boolean matchesCategory(Category category, CoachMessagesResponse coachMessagesResponse) throws Exception {
        // Takes the first message, or a blank datum when there is none. The check is a substring
        // test on the category string, so a comma-joined string "x,y" matches a message in "y";
        // ALL_COACH_CATEGORIES matches everything.
        NotificationDatum defaultDatum = SafeValues.firstOrDefault(coachMessagesResponse.getData(), new NotificationDatum());
        return category.equals(Category.ALL_COACH_CATEGORIES)
                || category.getCategoryString().contains(defaultDatum.getCategory());
    }

    private static Observable<AchievementsList.Datum> toDatumStream(AchievementsList achievementsList) throws Exception {
        // A null data list becomes an empty stream.
        return Observable.fromIterable(SafeValues.emptyListIfNull(achievementsList.getData()));
    }

    private static ObservableSource<AchievementsList.Datum> loadIconDatum(AchievementsList.Datum achievementDatum) throws Exception {
        // Icons without a path pass through unchanged; a failed lookup also returns the datum with
        // its original icon, so one bad icon does not fail the list.
        String path = stripLeadingSlash(achievementDatum.getIcon());
        if (path == null) return Observable.just(achievementDatum);

        return CatalogImageLoader.fetchHref(path, "image")
                .map(link -> setIconAndReturn(achievementDatum, link))
                .onErrorReturnItem(achievementDatum);
    }

    private static Single<List<Datum>> loadIconUrls(List<Datum> items) throws Exception {
        // A set keeps each path once, so items sharing an icon cause one lookup; "/a.png" and
        // "a.png" both become "a.png".
        Set<String> icons = new HashSet<>();
        for (AchievementsList.Datum achievementDatum : items) {
            String path = stripLeadingSlash(achievementDatum.getIcon());
            if (path == null) continue;
            icons.add(path);
        }
        return CatalogImageLoader.fetchHrefs(icons, "image")
                .map(map -> applyIconMap(items, map));
    }

    /**
     * Replaces an icon only when the map has a link for its path; items are changed in place and
     * the same list is returned.
     */
    private static List<Datum> applyIconMap(List<Datum> items, Map<String, String> iconUrlMap) {
        for (Datum item : items) {
            String path = stripLeadingSlash(item.getIcon());
            if (path == null) continue;
            String iconUrl = iconUrlMap.get(path);
            if (iconUrl != null) {
                item.setIcon(iconUrl);
            }
        }
        return items;
    }

    @Nullable
    private static String stripLeadingSlash(String icon) {
        // Null or empty input gives null, which callers take as "no icon".
        if (icon == null || icon.length() < 1)
            return null;
        // Removes just one leading slash, so "//x" becomes "/x".
        return icon.startsWith("/") ? icon.substring(1) : icon;
    }

    /**
     * Sets the resolved link on the datum and returns the same object for the map step.
     */
    private static Datum setIconAndReturn(AchievementsList.Datum achievementDatum, String iconUrl) throws Exception {
        achievementDatum.setIcon(iconUrl);
        return achievementDatum;
    }

    /**
     * Reads the data field directly, which may be null when the list was built without data.
     */
    private static List<Datum> extractAchievementData(AchievementsList achievementsList) throws Exception {
        return achievementsList.data;
    }

    /**
     * Unlike hasAchievementData, this does not allow a null list.
     */
    private static boolean hasAchievements(AchievementsList achievementsList) throws Exception {
        return SafeValues.isNotEmpty(achievementsList.getData());
    }

    private static boolean hasTime(NotificationDatum notificationDatum) {
        return !TextUtils.isEmpty(notificationDatum.getTime());
    }

    /**
     * Also accepts a null list, which then counts as having no data.
     */
    private static boolean hasAchievementData(AchievementsList achievementsList) throws Exception {
        return achievementsList != null && SafeValues.isNotEmpty(achievementsList.getData());
    }

    /**
     * The raw List is assigned unchecked; isEmpty follows the size of the list.
     */
    private static AchievementsList toAchievementsList(List dataList) throws Exception {
        AchievementsList list = new AchievementsList();
        //noinspection unchecked
        list.data = dataList;
        list.isEmpty = dataList.isEmpty();
        return list;
    }

    /**
     * Same wrapping as toAchievementsList, used after per-item icon loading.
     */
    private static AchievementsList toAchievementsListFromData(List dataList) throws Exception {
        AchievementsList list = new AchievementsList();
        //noinspection unchecked
        list.data = dataList;
        list.isEmpty = dataList.isEmpty();
        return list;
    }

    /**
     * Requests at most 250 achievements from the profile's achievements link.
     */
    private static ObservableSource<AchievementsList> requestAchievementsList(UserProfileResult cachedRel) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(250));

        String achievementsUrl = LinkParser.findDecodedPath(cachedRel.getLinks(), "http://fenveria.com/rels#achievements");
        return NetworkClients.getInstance().getUser().getGoalsList(achievementsUrl, params);
    }

    private static ObservableSource fetchAchievementsWithCache(UserProfileResult r) throws Exception {
        // The profile is saved to the local store before the request, so it is stored even if the
        // request then fails.
        LocalDataStore.saveModels(LocalDataStore.userProfileCallable(r));

        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(250));

        String achievementsUrl = LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#achievements");
        return NetworkClients.getInstance().getUser().getGoalsList(achievementsUrl, params);
    }

    /**
     * Page loader passed to RxSchedulers.loadAllWithParams: fetches goal messages at a URL with
     * the given parameters.
     */
    private static Observable fetchGoalMessagesByUrl(String goalMessagesUrl,
                                                     Map<String, String> queryParams) {
        return NetworkClients.getInstance().getUser().getGoalMessages(
                goalMessagesUrl, queryParams
        );
    }

    /**
     * Builds a goal-message query for one category: without order paging it starts at the start of
     * a UTC day daysInDateRange days back, or has no lower bound when daysInDateRange is 0 or
     * less, and ends before tomorrow; with order paging only the fixed orderBefore bound is sent
     * and the day count is ignored.
     */
    private static ObservableSource fetchGoalMessages(Category category, int daysInDateRange, UserProfileResult r) throws Exception {

        Map<String, String> params = new HashMap<>();
        params.put("categories", category.getCategoryString());
        params.put("subcategories", SubCategory.GOAL.getSubCategory());
        final Calendar DATE_START = Calendar.getInstance();
        DATE_START.setTimeInMillis(0);

        if (!AppConfig.isOrderPagingEnabled()) {
            if (daysInDateRange > 0) {
                params.put("from", DateUtils2.daysAgoUtcStart(daysInDateRange));
            }
            params.put("before", DateUtils2.getTomorrowIso());
        } else {
            params.put("orderBefore", "9999999999999");
        }


        return NetworkClients
                .getInstance()
                .getUser()
                .getGoalMessages(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#messages"), params);
    }

    /**
     * Loads goal pages of up to 250 through RxSchedulers.loadAllWithParams, starting at the
     * messages link; a null success omits the success filter.
     */
    private static ObservableSource fetchCompletedGoals(boolean completed,
                                                        @Nullable Boolean success,
                                                        UserProfileResult r) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("subcategories", SubCategory.GOAL.getSubCategory());
        params.put("completed", String.valueOf(completed));
        params.put("limit", String.valueOf(250));
        if (success != null)
            params.put("success", String.valueOf(success));

        if (AppConfig.isOrderPagingEnabled()) {
            params.put("orderBefore", "9999999999999");
        } else {
            params.put("before", DateUtils2.getTomorrowIso());
        }

        return RxSchedulers.loadAllWithParams(
                LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#messages"),
                CoachRepository::fetchGoalMessagesByUrl,
                new CoachMessagesResponse(),
                params
        );
    }

    /**
     * Requests up to 250 achievements, then keeps the latest unearned ones in the requested
     * categories.
     */
    private static ObservableSource<AchievementsList> fetchCurrentAchievements(Category[] categories, UserProfileResult r) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(250));
        return NetworkClients
                .getInstance()
                .getUser()
                .getGoalsList(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#achievements"), params)
                .flatMap(achievementsList -> wrapAchievements(categories, achievementsList));
    }

    /**
     * Category filtering runs before latestUnearnedAchievements, so only matching achievements are
     * considered.
     */
    private static ObservableSource<AchievementsList> wrapAchievements(Category[] categories, AchievementsList achievementsList) throws Exception {
        List<Datum> filteredByCategoryList = filterByCategories(achievementsList, categories);

        AchievementsList latestList = AchievementsHelper.latestUnearnedAchievements(filteredByCategoryList);

        return Observable.just(latestList);
    }

    /**
     * Counts completed goals only; success narrows this when non-null.
     */
    private static ObservableSource fetchCompletedGoalsCount(Boolean success, UserProfileResult r) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("counts", "*");
        params.put("subcategories", SubCategory.GOAL.getSubCategory());
        params.put("completed", Boolean.toString(true));
        if (success != null)
            params.put("success", String.valueOf(success));

        return NetworkClients.getInstance().getUser().getCompletedGoalsCount(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#messages"), params);
    }

    /**
     * Posts to the messages collection link of the profile rather than to an existing item.
     */
    private static ObservableSource postDatumToSelf(NotificationDatum notificationDatum, UserProfileResult r) throws Exception {
        return NetworkClients
                .getInstance()
                .getUser()
                .postMessage(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#messages"), notificationDatum);
    }

    /**
     * The profile only sequences the call; the page is read from linkUrl with an empty filter.
     */
    private static ObservableSource fetchCoachMessagesByLink(String linkUrl, UserProfileResult r) throws Exception {
        return NetworkClients
                .getInstance()
                .getUser()
                .getCoachMessages(
                        linkUrl,
                        ""
                );
    }

    /**
     * Sends the count query to the profile's messages link.
     */
    private static ObservableSource fetchMessageCounts(HashMap<String, String> queryParam,
                                                       UserProfileResult r) throws Exception {
        return NetworkClients.getInstance().getUser().getCounts(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#messages"), queryParam);
    }

    /**
     * Uses the unanswered page from the pair and its order bound to load answered messages, then
     * joins both into a holder.
     */
    private Observable<CoachMessagesHolder> fetchMessagesForPair(Category category, int numberOfPages, Pair<CoachMessagesResponse, String> pair) throws Exception {
        NotificationDatum defaultDatum = SafeValues.firstOrDefault(pair.first.getData(), new NotificationDatum());
        String firstAnsweredMessageTime = defaultDatum.getTime();
        // When the first unanswered message has no time, which includes an empty list, the cached
        // answered messages for this category are expired before the fetch.
        if (TextUtils.isEmpty(firstAnsweredMessageTime)) {
            QueryCache.instance.expireKeys(FetchRequest.GET_ANSWERED_COACH_MESSAGES, category.getCategoryString());
        }

        // Fetch the questions that have been already answered.
        String order = SafeValues.isTextEmpty(pair.second) ? "9999999999999" : pair.second;
        // order is the string from toPairWithOrder, or the fixed upper bound when that string is
        // blank.
        Observable<CoachMessagesResponse> responseObservable = fetchAnsweredMessages(category, numberOfPages, order);
        return responseObservable.flatMap(answeredMessages -> toHolder(pair, answeredMessages));
    }

    /**
     * Builds the holder with the unanswered page first and the answered messages second.
     */
    private static ObservableSource<CoachMessagesHolder> toHolder(Pair<CoachMessagesResponse, String> pair, CoachMessagesResponse answeredMessages) throws Exception {
        return Observable.just(new CoachMessagesHolder(pair.first, answeredMessages));
    }

    /**
     * The bound is one above the first message's order, e.g. order 1500 gives "1501"; a null order
     * or an empty list gives the fixed upper bound string.
     */
    private static Pair toPairWithOrder(CoachMessagesResponse coachMessagesResponse) throws Exception {
        NotificationDatum defaultDatum = SafeValues.firstOrDefault(coachMessagesResponse.getData(), new NotificationDatum());
        String orderMillis = defaultDatum.getOrder() != null ? Long.toString(defaultDatum.getOrder() + 1L) : "9999999999999";
        return new Pair<>(coachMessagesResponse, orderMillis);
    }

    /**
     * Observable.create builds a new empty response for each subscription.
     */
    private Observable<Pair<CoachMessagesResponse, String>> emptyMessagesObservable() {
        return Observable.create(CoachRepository::emitEmptyPair);
    }

    /**
     * Emits one empty response paired with the fixed upper order bound, then completes.
     */
    private static void emitEmptyPair(ObservableEmitter<Pair<CoachMessagesResponse, String>> emitter) throws Exception {
        List<NotificationDatum> empty = Collections.emptyList();
        CoachMessagesResponse emptyRes = new CoachMessagesResponse.CoachMessagesResponseBuilder()
                .data(empty)
                .build();
        emitter.onNext(new Pair<>(emptyRes, "9999999999999"));
        emitter.onComplete();
    }

    /**
     * Requests up to 250 achievements and hands them to filterAchievementsWithCategories for
     * filtering and merging.
     */
    private static ObservableSource<AchievementsList> fetchFilteredAchievements(Category[] categories, UserProfileResult r) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(250));
        return NetworkClients
                .getInstance()
                .getUser()
                .getGoalsList(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#achievements"), params)
                .flatMap(achievementsList -> filterAchievementsWithCategories(categories, achievementsList));
    }
}
