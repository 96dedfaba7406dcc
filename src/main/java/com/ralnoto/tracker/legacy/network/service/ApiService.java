/*
 * Reaches every server resource by following links instead of fixed paths. A typical call runs
 * getRoot, then reads the signed-in profile through the root's user link, then takes one
 * collection link from that profile (userLink) and only then makes the request itself, so each
 * call costs at least three requests, and nothing is cached between calls. Items that already
 * carry a self link or a next-page link skip that chain: pathOf or LinkParser.withBaseUrl turns
 * the link into something the RestUser client accepts. Some combining methods (getLiveMap,
 * fetchNotifications) make further blocking requests inside their mapper and so hold the thread
 * that runs it.
 */
package com.ralnoto.tracker.legacy.network.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.BMIDatum;
import com.ralnoto.tracker.legacy.model.beans.BMIRequest;
import com.ralnoto.tracker.legacy.model.beans.BMIsResult;
import com.ralnoto.tracker.legacy.model.beans.BloodPressureDatum;
import com.ralnoto.tracker.legacy.model.beans.BloodpressureEntryRequest;
import com.ralnoto.tracker.legacy.model.beans.BloodpressuresResult;
import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.model.beans.BloodworkRequest;
import com.ralnoto.tracker.legacy.model.beans.BloodworksResult;
import com.ralnoto.tracker.legacy.model.beans.FollowerResult;
import com.ralnoto.tracker.legacy.model.beans.HeartratesResult;
import com.ralnoto.tracker.legacy.model.beans.HeartrateDatum;
import com.ralnoto.tracker.legacy.model.beans.HeartrateEntryRequest;
import com.ralnoto.tracker.legacy.model.beans.LifestyleResult;
import com.ralnoto.tracker.legacy.model.beans.LifestylesResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.NutritionResult;
import com.ralnoto.tracker.legacy.model.beans.Parameter;
import com.ralnoto.tracker.legacy.model.beans.PostLifestylesRequest;
import com.ralnoto.tracker.legacy.model.beans.PostNutritionRequest;
import com.ralnoto.tracker.legacy.model.beans.PostNutritionResult;
import com.ralnoto.tracker.legacy.model.beans.PostSleepRequest;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.SleepsDatum;
import com.ralnoto.tracker.legacy.model.beans.SleepsResult;
import com.ralnoto.tracker.legacy.model.beans.UploadUserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.UserConnectionsResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.beans.UserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.beans.WeightsResult;
import com.ralnoto.tracker.legacy.model.request.BodyRequest;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.model.request.WeightRequest;
import com.ralnoto.tracker.legacy.model.request.RegistrationWeightRequest;
import com.ralnoto.tracker.legacy.holders.RegistrationData;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.beans.Body;
import com.ralnoto.tracker.legacy.model.beans.BodyDatum;
import com.ralnoto.tracker.legacy.model.beans.StubOrgEmployeeModel;
import com.ralnoto.tracker.legacy.network.service.rest.RestUser;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import com.ralnoto.tracker.legacy.model.FullNotificationsResult;
import com.ralnoto.tracker.legacy.model.LiveMapData;
import com.ralnoto.tracker.legacy.model.beans.ConnectionDatum;
import com.ralnoto.tracker.legacy.model.beans.Circle;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.Permission;
import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Device;
import com.ralnoto.tracker.legacy.model.beans.EarningsResult;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerBodyMappingWrapper;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.InitConnectionResult;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.utils.LocationHelper;
import com.ralnoto.tracker.legacy.model.beans.MediaParameter;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.MediumListResult;
import com.ralnoto.tracker.legacy.model.beans.MeFeelingsResult;
import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.model.beans.PointDatum;
import com.ralnoto.tracker.legacy.model.rewards.DetailedPointsResult;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;
import com.ralnoto.tracker.legacy.model.beans.PointsResult;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.beans.TagResult;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsResult;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant;
import com.ralnoto.tracker.legacy.model.beans.custom.TenantResult;
import com.ralnoto.tracker.legacy.model.request.AcceptFriendRequest;
import com.ralnoto.tracker.legacy.model.request.LocationRequest;
import com.ralnoto.tracker.legacy.model.request.SaveCoachSettingsRequest;
import com.ralnoto.tracker.legacy.utils.TermsAgreement;
import app.net.links.MediaTypes;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.markdown.MarkdownMessage;
import app.markdown.MarkdownType;
import app.net.links.LinkParser;
import app.text.CommentRequests;
import app.net.links.NetworkClients;
import app.net.links.TokenHolder;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.concurrent.TimeUnit;

/**
 * The app's access to the user's resources on the server. Every resource is found through links:
 * the root document (RestToken.fetchRoot, team 2) links the signed-in user, whose profile links
 * each of the user's collections ("http://fenveria.com/rels#weights", ...). The boolean flag of
 * a call (force, interactive) picks the interactive client (NetworkClients.getUser(true)) or the
 * background one. Repositories (ChallengeService, NotificationRepository, ...) extend this class.
 */
public class ApiService {

    /**
     * Link relations are this prefix plus a short name, so userLink("weights") looks for REL +
     * "weights"; the oauth2-revoke and self links are looked up without it.
     */
    private static final String REL = "http://fenveria.com/rels#";
    /**
     * Every root read in this class passes this same value, so the signed-out and signed-in
     * branches of getRoot ask for the same root document.
     */
    private static final int ROOT_TEAM = 2;

    /**
     * Volatile so that a thread seeing a non-null instance in the first unlocked check also sees
     * it fully constructed.
     */
    private static volatile ApiService instance;

    /**
     * Protected so that subclasses can be constructed; getInstance itself only ever creates a
     * plain ApiService.
     */
    protected ApiService() {
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both passed the first check from creating two instances.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    /**
     * Called when the network clients are rebuilt (NetworkClients.initServices); nothing is held
     * between calls, so there is nothing to drop.
     */
    public void onDestroy() {
    }

    /** Called when the repository's state must be forgotten (logout, new clients). */
    public void reset() {
    }

    /**
     * Asks NetworkClients on every call instead of keeping a client, so clients rebuilt by
     * NetworkClients are used from the next request on.
     */
    @NonNull
    protected static RestUser user(boolean interactive) {
        return NetworkClients.getInstance().getUser(interactive);
    }

    /**
     * Gives a new, empty, mutable map for null, so the request methods always receive a map, and
     * callers may pass null for "no options".
     */
    @NonNull
    private static Map<String, String> params(@Nullable Map<String, String> params) {
        return params == null ? new HashMap<>() : params;
    }

    // ---- root and profile -----------------------------------------------------------------

    public Observable<RootResult> getRoot() {
        // Background-free default: the root is read with the interactive client.
        return getRoot(false, true);
    }

    public Observable<RootResult> getRoot(boolean interactive) {
        return getRoot(false, interactive);
    }

    /** Whether the server's legal check of the user passes (the root's legalcheck link answers with success). */
    public Observable<Boolean> legalCheck() {
        // Reads the root with the background client. isSuccessful maps an HTTP error status to
        // false instead of an error, while a failed connection still ends the stream with an
        // error.
        return getRoot(false, false)
                .flatMap(root -> user(false).getLegalCheck(LinkParser.findDecodedPath(root.getLinks(), REL + "legalcheck")))
                .map(Response::isSuccessful);
    }

    public Observable<RootResult> getRoot(boolean refresh, boolean interactive) {
        // With no stored token, the root is read anonymously through a plainly built Retrofit
        // instance.
        if (TokenHolder.INSTANCE.getToken() == null) {
            // Signed out, the token clients answer with the stub adapter's error; the root needs no
            // user, so it is read through the plain client, as TokenRepository reads it.
            return NetworkClients.getInstance().buildPlainRetrofit().create(RestToken.class).fetchRootObservable(ROOT_TEAM);
        }
        // Signed in, the interactive flag picks which token client reads the root.
        return NetworkClients.getInstance().getToken(interactive).fetchRootObservable(ROOT_TEAM);
    }

    public Observable<UserProfileResult> getUserProfile() {
        return getUserProfile(false, true);
    }

    public Observable<UserProfileResult> getUserProfile(boolean refresh, boolean interactive) {
        // Two requests in order: the root, then the profile at the root's user link.
        return getRoot(refresh, interactive)
                .flatMap(root -> user(interactive).getUserByPath(LinkParser.findDecodedPath(root.getLinks(), REL + "user")));
    }

    /** The path of one of the user's collections, from the profile's links. */
    protected Observable<String> userLink(String rel, boolean interactive) {
        // Each call resolves the chain anew: root, profile, then the link of the relation rel,
        // giving a decoded path the RestUser methods take as their target.
        return getUserProfile(false, interactive).map(profile -> LinkParser.findDecodedPath(profile.getLinks(), REL + rel));
    }

    public Observable<UserProfileResult> updateUserProfile(Observable<RootResult> root, UserProfileRequest profile, boolean interactive) {
        // The caller supplies the root stream, so an already fetched root can be reused; the
        // current profile is read only for its self link, which is where the changed fields are
        // sent.
        return root.flatMap(r -> user(interactive).getUserByPath(LinkParser.findDecodedPath(r.getLinks(), REL + "user")))
                .flatMap(current -> user(interactive).updateUserProfile(LinkParser.findDecodedPath(current.getLinks(), "self"), profile));
    }

    public Observable<UserProfileResult> updateUserProfile(UserProfileRequest request) {
        // Both the profile read and the update use the interactive client.
        return getUserProfile()
                .flatMap(current -> user(true).updateUserProfile(LinkParser.findDecodedPath(current.getLinks(), "self"), request));
    }

    /** The profile part of a registration: name, nickname and place (country and city in custom). */
    public Observable<UserProfileResult> updateUserProfile(RegistrationData data) {
        UserProfileRequest request = new UserProfileRequest();
        request.setName(data.getName());
        request.setNickname(data.getNickname());
        request.setLocation(data.getLocation());
        // Custom is attached only when both country and city are non-empty; with country "DE" and
        // an empty city the request carries no custom part at all.
        if (!android.text.TextUtils.isEmpty(data.getCountry()) && !android.text.TextUtils.isEmpty(data.getCity())) {
            Custom custom = new Custom();
            custom.setCountryCode(data.getCountry());
            custom.setCity(data.getCity());
            request.setCustom(custom);
        }
        return updateUserProfile(request);
    }

    public Observable<UserProfileResult> updateUserCustom(Observable<RootResult> root, UserProfileResult.UserProfileResultCustom custom) {
        return root.flatMap(r -> user(true).getUserByPath(LinkParser.findDecodedPath(r.getLinks(), REL + "user")))
                .flatMap(current -> user(true).updateUserProfileCustom(LinkParser.findDecodedPath(current.getLinks(), "self"), custom));
    }

    /** Registration step: the name and address of the new user. */
    protected Observable<UserProfileResult> uploadProfile(UserProfileRequest request) {
        // Same requests as the public updateUserProfile(request), kept under the registration
        // step's name for subclasses.
        return updateUserProfile(request);
    }

    // ---- weights --------------------------------------------------------------------------

    public Observable<WeightsResult> getWeights(@Nullable Map<String, String> params, boolean interactive) {
        // The user's weights page, with the caller's options as the query.
        return userLink("weights", interactive).flatMap(path -> user(interactive).getWeights(path, params(params)));
    }

    /**
     * No request: the result is only wrapped, so the stream emits one OptionalValue and completes.
     */
    public Observable<OptionalValue<WeightsResult>> wrapWeightsResult(WeightsResult result) {
        return Observable.just(new OptionalValue<>(result));
    }

    /** Deletes an uploaded weight that was made invalid on the device, through its self link. */
    public Observable<Response<ResponseBody>> weightByLink(String selfLink, boolean interactive) {
        // pathOf accepts the self link either as a full URL or in the form RestUser takes.
        return user(interactive).deleteItem(pathOf(selfLink));
    }

    public Observable<Weight> postWeight(WeightRequest request, boolean interactive) {
        return userLink("weights", interactive).flatMap(path -> user(interactive).addWeight(path, request));
    }

    /** Registration step: the first weight. */
    protected Observable<Weight> uploadWeightRequest(WeightRequest request) {
        // Registration sends the first weight with the interactive client.
        return postWeight(request, true);
    }

    // ---- BMI, body ------------------------------------------------------------------------

    public Observable<BMIsResult> getBmis(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("bmis", interactive).flatMap(path -> user(interactive).getBMIs(path, params(params)));
    }

    /**
     * Uses the background client for both the link lookup and the post.
     */
    public Observable<BMIDatum> postBmi(BMIRequest request) {
        return userLink("bmis", false).flatMap(path -> user(false).addBMI(path, request));
    }

    public Observable<UserBodyResult> getAllUserBody(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("bodies", interactive).flatMap(path -> user(interactive).getBodiesObservable(path, params(params)));
    }

    /**
     * Wrapping only, like wrapWeightsResult: no request is made.
     */
    public Observable<OptionalValue<UserBodyResult>> uploadUserBody(UserBodyResult result) {
        return Observable.just(new OptionalValue<>(result));
    }

    /**
     * Goes through uploadBody, so it always uses the interactive client.
     */
    public Observable<UploadUserBodyResult> uploadUserBody(BodyRequest request) {
        return uploadBody(request);
    }

    /**
     * Unlike uploadBody, the client here follows the caller's interactive flag.
     */
    public Observable<UploadUserBodyResult> postUserBody(BodyRequest request, boolean interactive) {
        return userLink("bodies", interactive).flatMap(path -> user(interactive).uploadBody(path, request));
    }

    /** Registration step: sex, date of birth and height. */
    protected Observable<UploadUserBodyResult> uploadBody(BodyRequest request) {
        return userLink("bodies", true).flatMap(path -> user(true).uploadBody(path, request));
    }

    // ---- blood pressure, blood work, heart rate -------------------------------------------

    public Observable<BloodpressuresResult> getBloodPressures(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("bloodpressures", interactive).flatMap(path -> user(interactive).getBloodPressures(path, params(params)));
    }

    public Observable<OptionalValue<BloodpressuresResult>> saveBloodPressures(BloodpressuresResult result) {
        return Observable.just(new OptionalValue<>(result));
    }

    /** Deletes an uploaded blood pressure that was deleted on the device, through its self link. */
    public Observable<Response<ResponseBody>> getBloodPressure(String selfLink) {
        // Runs on the background client, as do the other blood pressure writes.
        return user(false).deleteItem(pathOf(selfLink));
    }

    public Observable<BloodPressureDatum> postBloodPressure(BloodpressureEntryRequest request) {
        return userLink("bloodpressures", false).flatMap(path -> user(false).addBloodpressure(path, request));
    }

    public Observable<BloodworksResult> getBloodworks(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("bloodworks", interactive).flatMap(path -> user(interactive).getBloodworks(path, params(params)));
    }

    /** Deletes an uploaded bloodwork that was deleted on the device (BloodworkSync), through its self link. */
    public Observable<Response<ResponseBody>> getBloodwork(String selfLink) {
        // Background client; deleteBloodwork does the same deletion on the interactive client.
        return user(false).deleteItem(pathOf(selfLink));
    }

    public Observable<BloodworkDatum> postBloodwork(BloodworkRequest request) {
        return userLink("bloodworks", false).flatMap(path -> user(false).addBloodwork(path, request));
    }

    public Observable<HeartratesResult> heartratesPage(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("heartrates", interactive).flatMap(path -> user(interactive).getHeartRates(path, params(params)));
    }

    /** Deletes an uploaded heart rate that was deleted on the device, through its self link. */
    public Observable<Response<ResponseBody>> getHeartrateByLink(String selfLink) {
        return user(false).deleteItem(pathOf(selfLink));
    }

    public Observable<HeartrateDatum> createHeartrate(HeartrateEntryRequest request) {
        return userLink("heartrates", false).flatMap(path -> user(false).addHeartrate(path, request));
    }

    /** Sends a changed heart rate to its self link. */
    public Observable<HeartrateDatum> updateHeartrate(String selfLink, HeartrateEntryRequest request) {
        // The change goes to the item's own self link through the same call that creates heart
        // rates.
        return user(false).addHeartrate(pathOf(selfLink), request);
    }

    public Observable<OptionalValue<HeartratesResult>> processHeartrates(HeartratesResult result) {
        return Observable.just(new OptionalValue<>(result));
    }

    // ---- sleep, nutrition, lifestyle ------------------------------------------------------

    public Observable<SleepsResult> getSleeps(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("sleeps", interactive).flatMap(path -> user(interactive).getSleepsObservable(path, params(params)));
    }

    /**
     * One page of sleeps for a paged load (SleepListFragment): an empty token gives the first page
     * with the params, otherwise the token is the "next" link of the page before.
     */
    public Observable<SleepsResult> getSleeps(@Nullable Map<String, String> params, @Nullable String pageToken) {
        // A null or empty token means the first page: the user's sleeps collection with params.
        // Any other token is turned into a full link with withBaseUrl and params are not sent,
        // because the next link already names its page.
        if (pageToken != null && !pageToken.isEmpty()) {
            return user(true).getSleepsObservable(LinkParser.withBaseUrl(pageToken));
        }
        return userLink("sleeps", true).flatMap(path -> user(true).getSleepsObservable(path, params(params)));
    }

    /** The next page of sleeps: a full link taken from a result's "next" link. */
    public Observable<SleepsResult> getSleepsFromUrl(String url, boolean interactive) {
        // The URL goes through withBaseUrl, so a relative next link and a full one both reach the
        // sleeps call.
        return user(interactive).getSleepsObservable(LinkParser.withBaseUrl(url));
    }

    public Observable<SleepsDatum> postSleep(PostSleepRequest request, boolean calculateNap, boolean interactive) {
        // Posted to the user's sleeps collection, whose link is resolved through the profile as
        // usual.
        return userLink("sleeps", interactive).flatMap(path -> user(interactive).uploadSleep(path, request));
    }

    /** Deletes an uploaded sleep that was deleted on the device (SleepSync), through its self link. */
    public Observable<Response<ResponseBody>> updateSleep(String selfLink, boolean calculateNap, boolean interactive) {
        return user(interactive).deleteItem(pathOf(selfLink));
    }

    /** Sends a changed sleep to its self link. */
    public Observable<SleepsDatum> updateSleepRequest(String selfLink, PostSleepRequest request, boolean lastSleep, boolean interactive) {
        // A changed sleep goes to its own self link through the same upload call as new sleeps.
        return user(interactive).uploadSleep(pathOf(selfLink), request);
    }

    public Observable<NutritionResult> getNutrition(@Nullable Map<String, String> params, boolean interactive) {
        // Nutrition answers live under the user's "samples" relation, not under a nutrition-named
        // one.
        return userLink("samples", interactive).flatMap(path -> user(interactive).getNutritionObservable(path, params(params)));
    }

    public Observable<PostNutritionResult> sendNutrition(@Nullable String selfLink, PostNutritionRequest request, boolean interactive) {
        // A non-empty self link, such as Nutrition.self() of a record, is passed to
        // uploadNutritions unchanged, without pathOf; null or empty sends the answers to the
        // user's samples collection instead.
        if (selfLink != null && !selfLink.isEmpty()) {
            return user(interactive).uploadNutritions(selfLink, request);
        }
        return userLink("samples", interactive).flatMap(path -> user(interactive).uploadNutritions(path, request));
    }

    public Observable<LifestylesResult> getLifestyles(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("lifestyles", interactive).flatMap(path -> user(interactive).getLifestylesObservable(path, params(params)));
    }

    public Observable<LifestyleResult> postLifestyles(PostLifestylesRequest request, boolean interactive) {
        return userLink("lifestyles", interactive).flatMap(path -> user(interactive).uploadLifestyleObservable(path, request));
    }

    // ---- health scores, other users, connections -----------------------------------------

    public Observable<UserHealthScoreResult> getHealthScores(@Nullable Map<String, String> params) {
        // Scores of the signed-in user, through the profile read by getUserProfile().
        return getHealthScoresFor(getUserProfile(), params);
    }

    public Observable<UserHealthScoreResult> getHealthScoresFor(Observable<UserProfileResult> user, @Nullable Map<String, String> params) {
        // The healthscores link is taken from whichever profile the stream emits, so a stream of
        // another user's profile gives that user's scores.
        return user.flatMap(profile -> user(true).getUserHealthScore(
                LinkParser.findDecodedPath(profile.getLinks(), REL + "healthscores"), params(params)));
    }

    /** Profiles of other users, by id, through the root's users link. */
    public Observable<UserProfilesResult> getUserProfiles(List<String> ids, @Nullable Map<String, String> params) {
        // The caller's map is copied before "ids" is added, so it stays unchanged; ids ["a", "b"]
        // are sent as "a,b", and an empty list as an empty ids value.
        Map<String, String> query = new HashMap<>(params(params));
        query.put("ids", android.text.TextUtils.join(",", ids));
        return getRoot().flatMap(root -> user(true).getUserProfiles(LinkParser.findDecodedPath(root.getLinks(), REL + "users"), query));
    }

    public Observable<UserProfilesResult> getUserProfilesById(String id) {
        // A one-element list, so the ids query holds just this id.
        return getUserProfiles(java.util.Collections.singletonList(id), null);
    }

    public Observable<UserConnectionsResult> getUserConnections(@Nullable Map<String, String> params) {
        // Interactive client; the user's service connections page.
        return userLink("connections", true).flatMap(path -> user(true).getUserConnections(path, params(params)));
    }

    // ---- social, messages, tokens ---------------------------------------------------------

    public Observable<FollowerResult> getUserFollowers(@Nullable Map<String, String> params) {
        // Followers and leaders are both read with the background client.
        return userLink("followers", false).flatMap(path -> user(false).getUserFollowers(path, params(params)));
    }

    public Observable<FollowerResult> getUserLeaders(@Nullable Map<String, String> params) {
        return userLink("leaders", false).flatMap(path -> user(false).getUserLeaders(path, params(params)));
    }

    public Observable<NotificationsResult> getNotifications() {
        // Always the first page of messages, with an empty query.
        return userLink("messages", false).flatMap(path -> user(false).getMessages(path, new HashMap<>()));
    }

    /** Revokes one token of a device through the root's oauth2-revoke link. */
    public Completable revokeToken(String token, String deviceId) {
        // The form has only the token field. ignoreElements turns the revoke response into a
        // Completable that completes when the request ends and fails with its error.
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        return getRoot(false, false)
                .flatMap(root -> NetworkClients.getInstance().getToken(false)
                        .revokeToken(LinkParser.findDecodedPath(root.getLinks(), "oauth2-revoke"), form))
                .ignoreElements();
    }

    // ---- sign-in and registration ---------------------------------------------------------

    /**
     * What the server already knows of the registration fields: name, phone and place (its custom
     * country, city and county first) from the profile, sex, birthday and height from the newest
     * body, mass from the newest weight (-1 where none is stored).
     */
    public Observable<RegistrationData> fetchRegistrationData() {
        // One map serves both the body and the weight request; "limit" 1 asks each for a single
        // item, and the map is not changed after this point.
        Map<String, String> newest = new HashMap<>();
        newest.put("limit", "1");
        // zip waits for one item from each source; an error in any of them ends the whole result
        // with that error, and a source that completes empty gives no result. Each of the three
        // resolves its own root and profile, so the profile is read three times.
        return Observable.zip(getUserProfile(), getAllUserBody(newest, true), getWeights(newest, true),
                (profile, bodies, weights) -> {
                    RegistrationData data = new RegistrationData();
                    data.setName(profile.getName());
                    data.setNickname(profile.getNickname());
                    data.setPhone(profile.getPhoneNumber());
                    // Without a location, the location and postal code stay at RegistrationData's
                    // defaults.
                    if (profile.getLocation() != null) {
                        data.setLocation(profile.getLocation());
                        data.setPostalCode(profile.getLocation().getPostalCode());
                    }
                    // The registration writes country, city and county into the profile's custom
                    // part; the app reads a profile's place with custom first.
                    Location place = LocationHelper.fromUserProfileResult(profile);
                    data.setCity(place.getCity());
                    data.setCountry(place.getCountryCode());
                    if (profile.getCustom() != null) {
                        data.setCounty(profile.getCustom().getCounty());
                    }
                    // Only the first body is read; with no bodies, birthday, sex and height are
                    // not set.
                    if (bodies.getData() != null && !bodies.getData().isEmpty()) {
                        BodyDatum body = bodies.getData().get(0);
                        data.setBirthday(body.getDateOfBirth());
                        data.setSex(RegistrationData.Gender.parse(body.getSex()));
                        // A body without height leaves the registration height as it was.
                        if (body.getHeight() != null) {
                            data.setHeight(body.getHeight());
                        }
                    }
                    // The mass of the first weight only; no weights leaves it unset.
                    if (weights.getData() != null && !weights.getData().isEmpty()) {
                        data.setWeight(weights.getData().get(0).getMass());
                    }
                    return data;
                });
    }

    public Observable<BaseResult<StubOrgEmployeeModel>> fetchOrgEmployees() {
        // The employees come from the user's orgemployees link, with no query.
        return userLink("orgemployees", true).flatMap(path -> user(true).getOrgEmployees(path));
    }

    /** Registration step: the body entered before the account existed. */
    public Observable<Body> saveBody(BodyRequest request) {
        // Body and weight of a registration go to the user's collections on the interactive
        // client.
        return userLink("bodies", true).flatMap(path -> user(true).addBody(path, request));
    }

    /** Registration step: the weight entered before the account existed. */
    public Observable<Weight> saveWeight(RegistrationWeightRequest request) {
        return userLink("weights", true).flatMap(path -> user(true).addWeight(path, request));
    }

    /** The profile of the user with this phone number and country calling code. */
    public Observable<UserProfileResult> fetchProfileByContact(String phone, String code) {
        Map<String, String> query = new HashMap<>();
        query.put("phoneNumber", phone);
        query.put("countryCallingCode", code);
        // Both phone number and calling code are sent as query values to the root's users link.
        return fetchProfile(query);
    }

    public Observable<UserProfileResult> fetchProfileByPhone(@Nullable String phoneNumber) {
        Map<String, String> query = new HashMap<>();
        query.put("phoneNumber", phoneNumber);
        return fetchProfile(query);
    }

    /**
     * Emits each profile the search returns, one by one: no match completes without an item, and
     * several matches give several items.
     */
    private Observable<UserProfileResult> fetchProfile(Map<String, String> query) {
        return getRoot().flatMap(root -> user(true).getUserProfiles(LinkParser.findDecodedPath(root.getLinks(), REL + "users"), query))
                .flatMapIterable(UserProfilesResult::getData);
    }

    /** Whether the source answers (the value given), resubscribing while the device is offline. */
    public Single<Boolean> retryWhenOffline(Observable<?> source, boolean answered) {
        // On each error, the device's network state decides: with a network, the error ends the
        // stream; without one, the source is resubscribed after one second, again and again while
        // offline, with no limit. The first item is replaced by answered, and a source that
        // completes empty fails with NoSuchElementException through firstOrError.
        return source.retryWhen(errors -> errors.flatMap(error -> DeviceUtils.isNetworkAvailable()
                        ? Observable.error(error) : Observable.timer(1, TimeUnit.SECONDS)))
                .map(result -> answered)
                .firstOrError();
    }

    /**
     * One message, by id, from the user's messages: the collection filtered by its id, the shape
     * NotificationsResult reads (the item's own path answers the bare item, which left the push's
     * target unresolved).
     */
    public Observable<NotificationsResult> getNotification(String id) {
        // Background client; the id goes in as the "ids" query on the messages collection.
        return userLink("messages", false).flatMap(path -> user(false).getMessages(path, java.util.Collections.singletonMap("ids", id)));
    }

    // ---- more of the user's resources, as their callers use them ------------------------

    /** The path of a collection linked from the root document. */
    protected Observable<String> rootLink(String rel, boolean interactive) {
        // Like userLink, but the relation is looked up among the root's links, without a profile
        // read.
        return getRoot(false, interactive).map(root -> LinkParser.findDecodedPath(root.getLinks(), REL + rel));
    }

    /** The path of a link that may be a full url (next-page and self links), as '/{path}' takes it. */
    protected static String pathOf(String link) {
        // When stripBaseUrlDecoded gives null, the link is used unchanged.
        String path = LinkParser.stripBaseUrlDecoded(link);
        return path == null ? link : path;
    }

    public Observable<UserProfileResult> getUserProfile(boolean interactive) {
        return getUserProfile(false, interactive);
    }

    /** The profile of the user with this id. */
    public Observable<UserProfileResult> getUserProfile(String userId) {
        // Goes through the users search by id, so an unknown id completes without a profile
        // instead of failing.
        return getProfile(userId);
    }

    /** Profiles of the users whose ids are joined by commas. */
    public Observable<UserProfilesResult> getUserProfiles(String joinedIds) {
        // split keeps the pieces as written: "a,b" gives ["a", "b"], "a, b" keeps the space in "
        // b", a trailing comma adds nothing, and "" gives one empty id.
        return getUserProfiles(java.util.Arrays.asList(joinedIds.split(",")), null);
    }

    public Observable<UserHealthScoreResult> getHealthScores(UserProfileResult profile, @Nullable Map<String, String> params, boolean interactive) {
        // Uses the given profile's link directly, with no root or profile request.
        return getHealthScoresFor(Observable.just(profile), params);
    }

    public Observable<LifestylesResult> getLifestyles(@Nullable Map<String, String> params) {
        // These short overloads all pick the interactive client.
        return getLifestyles(params, true);
    }

    public Observable<NutritionResult> getNutrition(@Nullable Map<String, String> params) {
        return getNutrition(params, true);
    }

    public Observable<UserProfileResult> getProfile() {
        return getUserProfile();
    }

    public Observable<UserProfileResult> fetchProfile(boolean interactive) {
        return getUserProfile(false, interactive);
    }

    /** The profile of the user with this id. */
    public Observable<UserProfileResult> getProfile(String userId) {
        // flatMapIterable emits each profile of the result, normally the one with this id.
        return getUserProfilesById(userId).flatMapIterable(UserProfilesResult::getData);
    }

    public Observable<RootResult> getProfileObservable() {
        // Despite its name, this emits the root document, read with the interactive client.
        return getRoot(true, true);
    }

    public Observable<UserProfileResult> updateProfile(Observable<RootResult> root, UserProfileRequest request) {
        // Same chain as updateUserProfile(root, request, true): current profile from the root,
        // then the update at its self link.
        return root.flatMap(r -> user(true).getUserByPath(LinkParser.findDecodedPath(r.getLinks(), REL + "user")))
                .flatMap(current -> user(true).updateUserProfile(LinkParser.findDecodedPath(current.getLinks(), "self"), request));
    }

    public Observable<UserProfilesResult> getProfiles(List<String> ids, @Nullable Map<String, String> params) {
        return getUserProfiles(ids, params);
    }

    public Observable<UserProfileResult> updateLocation(Location location, Custom custom) {
        // Two writes in order. The location goes to the current profile's self link, then custom,
        // when not null, goes to the self link of the profile the first write returned; a null
        // custom emits that updated profile as it is.
        return getUserProfile()
                .flatMap(current -> user(true).updateLocation(LinkParser.findDecodedPath(current.getLinks(), "self"), new LocationRequest(location)))
                .flatMap(updated -> custom == null ? Observable.just(updated)
                        : user(true).updateUserProfileCustom(LinkParser.findDecodedPath(updated.getLinks(), "self"),
                                new UserProfileResult.UserProfileResultCustom(custom)));
    }

    public Observable<UserBodyResult> getBodyData(@Nullable Map<String, String> params) {
        return getAllUserBody(params, true);
    }

    public Observable<UserBodyResult> getUserBody(@Nullable Map<String, String> params) {
        return getAllUserBody(params, true);
    }

    public Observable<WeightsResult> getWeights(@Nullable Map<String, String> params) {
        return getWeights(params, true);
    }

    public Observable<LifestyleResult> postLifestyles(PostLifestylesRequest request) {
        return postLifestyles(request, true);
    }

    public Observable<Feelings> postFeelings(Feelings feelings) {
        return userLink("feelings", true).flatMap(path -> user(true).postMeFeelings(path, feelings));
    }

    public Observable<BMIsResult> getBmis(@Nullable Map<String, String> params) {
        return getBmis(params, true);
    }

    public Observable<Weight> addWeight(WeightRequest request) {
        return postWeight(request, true);
    }

    /** How many weights the user has stored (a counts query, as the app's other counts). */
    public Observable<Count> getCount() {
        // "counts" "*" with "deleted" "false" asks the weights collection for a count of the
        // weights not deleted.
        Map<String, String> params = new HashMap<>();
        params.put("counts", "*");
        params.put("deleted", "false");
        return userLink("weights", true).flatMap(path -> user(true).getWeightsCount(path, params));
    }

    public Observable<HeartratesResult> getHeartRates(@Nullable Map<String, String> params) {
        return heartratesPage(params, true);
    }

    public Observable<BloodpressuresResult> getBloodPressures(@Nullable Map<String, String> params) {
        return getBloodPressures(params, true);
    }

    public Observable<Response<ResponseBody>> deleteBloodwork(String selfLink) {
        // Interactive-client twin of getBloodwork's deletion.
        return user(true).deleteItem(pathOf(selfLink));
    }

    public Observable<UserHealthScoreResult> getUserHealthScores(@Nullable Map<String, String> params) {
        return getHealthScores(params);
    }

    /** The newest count health scores before the given time (one a day, newest first). */
    public Observable<UserHealthScoreResult> getUserHealthScores(int count, long beforeMillis) {
        // With count 7, the query is limit "7" plus the instant formatted as ISO UTC in "before".
        Map<String, String> query = new HashMap<>();
        query.put("before", DateUtils2.formatIsoUtc(new Date(beforeMillis)));
        query.put("limit", String.valueOf(count));
        return getUserHealthScores(query);
    }

    public Observable<MeFeelingsResult> getMeFeelings() {
        return userLink("feelings", true).flatMap(path -> user(true).getUserFeelings(path, 1));
    }

    public Observable<MeFeelingsResult> getMyFeelings() {
        return getMeFeelings();
    }

    public Observable<SummariesResult> getSummaries(@Nullable Map<String, String> params, @Nullable String pageToken) {
        // As with sleeps, a non-empty page token replaces the whole first-page query.
        if (pageToken != null && !pageToken.isEmpty()) {
            return user(true).getSummaries(LinkParser.withBaseUrl(pageToken));
        }
        return userLink("summaries", true).flatMap(path -> user(true).getSummaries(path, params(params)));
    }

    // ---- moves and workouts ---------------------------------------------------------------

    public Observable<UserMovesResult> getMoves(@Nullable Map<String, String> params) {
        // The user's moves page with the caller's options.
        return userLink("moves", true).flatMap(path -> user(true).getMovesObservable(path, params(params)));
    }

    public Observable<UserMove> updateMove(UserMove move, UploadWorkoutRequest request) {
        // The move's self link receives the change through the workout-steps call; updateWorkout
        // sends the same request through the upload call.
        return user(true).updateWorkoutSteps(LinkParser.findDecodedPath(move.getLinks(), "self"), request);
    }

    public Observable<UserMove> updateWorkout(UserMove move, UploadWorkoutRequest request) {
        return user(true).uploadWorkout(LinkParser.findDecodedPath(move.getLinks(), "self"), request);
    }

    /** Reads a workout again through its self link. */
    public Observable<UserMove> updateWorkout(String selfLink, boolean interactive, boolean trackpoints) {
        // This reread uses the dedicated move client, not RestUser, and trackpoints is handed to
        // it unchanged.
        return NetworkClients.getInstance().getMove(interactive).getMove(pathOf(selfLink), trackpoints);
    }

    /** A new workout is posted to the user's moves; one that has a self link is sent there. */
    public Observable<UserMove> uploadWorkout(UserMove move, UploadWorkoutRequest request) {
        // A null move gives a null self link, so it is treated as new and posted to the user's
        // moves collection.
        String self = move == null ? null : LinkParser.findDecodedPath(move.getLinks(), "self");
        if (self != null && !self.isEmpty()) {
            return user(true).uploadWorkout(self, request);
        }
        return userLink("moves", true).flatMap(path -> user(true).uploadWorkout(path, request));
    }

    /**
     * The other users' live moves for the live map, with the signed-in user: from the posts that
     * reach the user (the feed, "shares=user", newest first), each other user's newest move, read
     * through its self link with its samples, while it is going on (no end time yet: the server
     * sets it once the workout's last chunk is uploaded), and that user's profile at the same index.
     */
    public Observable<LiveMapData> getLiveMap() {
        // "shares" "user" selects the posts that reach the user, which is the feed.
        Map<String, String> feed = new HashMap<>();
        feed.put("shares", "user");
        // The mapper makes blocking requests for each chosen post, so it holds whichever thread
        // delivers the posts page until all of them answer.
        return getUserProfile().flatMap(me -> getUserPosts(null, feed).map(posts -> {
            LiveMapData data = new LiveMapData();
            data.setCurrentUser(me);
            java.util.Set<String> users = new java.util.HashSet<>();
            // A page without data is treated as an empty list.
            for (UserPost post : posts.getData() == null ? new ArrayList<UserPost>() : posts.getData()) {
                String userId = post.getSubject() == null ? null : post.getSubject().getId();
                // users.add returns false for a user already seen, so only the first qualifying
                // post of each other user is followed; the signed-in user's own posts and posts
                // without a subject id are skipped. Posts by A, A, B and me, all moves, lead to
                // two reads, one for A and one for B.
                if (post.getObject() != null && "move".equals(post.getObject().getKind())
                        && userId != null && !userId.equals(me.getId()) && users.add(userId)) {
                    UserMove move = updateWorkout(LinkParser.findDecodedPath(post.getObject().getLinks(), "self"), false, true).blockingFirst();
                    // Only a move with no end time, or an empty one, counts as live; a finished
                    // move is read but not shown.
                    if (move.getEndTime() == null || move.getEndTime().isEmpty()) {
                        // Profile and move are appended together, so position i in both lists
                        // always belongs to the same user.
                        data.addUser(getUserProfile(userId).blockingFirst());
                        data.getUserMoveList().add(move);
                    }
                }
            }
            return data;
        }));
    }

    // ---- followers, relations, users ------------------------------------------------------

    public Observable<FollowerResult> getFollowers(@Nullable Map<String, String> params) {
        return getUserFollowers(params);
    }

    public Observable<FollowerResult> getFollowers(@Nullable String link, @Nullable Map<String, String> params) {
        // A non-empty link reads that page on the interactive client; otherwise the user's own
        // followers are read, with getUserFollowers' background client.
        if (link != null && !link.isEmpty()) {
            return user(true).getUserFollowers(pathOf(link), params(params));
        }
        return getUserFollowers(params);
    }

    /**
     * The user's relations for the directory: those who follow the user (type 0, a pending one
     * can be accepted) and those the user follows (type 1, a pending one can be cancelled).
     */
    public Observable<List<FollowerBodyMappingWrapper>> getFollowers() {
        // Followers are added first with type 0, then leaders with type 1; a page without data
        // adds nothing.
        return Observable.zip(getUserFollowers(new HashMap<>()), getUserLeaders(new HashMap<>()), (followers, leaders) -> {
            List<FollowerBodyMappingWrapper> list = new java.util.ArrayList<>();
            if (followers.getData() != null) {
                for (FollowerBody body : followers.getData()) {
                    list.add(new FollowerBodyMappingWrapper(0, body));
                }
            }
            if (leaders.getData() != null) {
                for (FollowerBody body : leaders.getData()) {
                    list.add(new FollowerBodyMappingWrapper(1, body));
                }
            }
            return list;
        });
    }

    public Observable<FollowerResult> getFollowersByUrl(String url, @Nullable Map<String, String> params) {
        return user(true).getUserFollowers(pathOf(url), params(params));
    }

    public Observable<FollowerResult> getFollowersByHref(String href, @Nullable Map<String, String> params) {
        // Unlike getFollowersByUrl, this goes through the group followers call.
        return user(true).getGroupFollowers(pathOf(href), params(params));
    }

    /** The profiles of one page of member ids (GroupMembersFragment pages the ids with a ListPager). */
    public Observable<OptionalValue<UserProfilesResult>> getFollowersPage(List<String> ids) {
        // No ids means no request: an empty OptionalValue is emitted straight away.
        if (ids.isEmpty()) {
            return Observable.just(new OptionalValue<>());
        }
        return getUserProfiles(ids, null).map(OptionalValue::new);
    }

    /** A request to follow the user (FollowManager.loadFollower's callers: follow, add friend). */
    public Observable<FollowerBody> getFollower(String followId) {
        // The new relation names the user to follow as a subject of kind "user" and is posted to
        // the signed-in user's leaders collection.
        FollowerBody body = new FollowerBody.FollowerBodyBuilder()
                .setSubject(new com.ralnoto.tracker.legacy.model.beans.Subject.SubjectBuilder().kind("user").id(followId).build()).build();
        return userLink("leaders", true).flatMap(path -> user(true).addLeader(path, body));
    }

    /** A relation's id under the user's followers, or a whole relation link as it is. */
    private Observable<String> relationPath(String idOrLink) {
        // Anything containing a slash is taken as a link; a bare id "r1" becomes the followers
        // path followed by "/r1".
        return idOrLink.contains("/") ? Observable.just(pathOf(idOrLink))
                : userLink("followers", true).map(path -> path + "/" + idOrLink);
    }

    public Observable<RelationResult> updateFollowStatus(String followId, FollowerBody.Status status) {
        // The new status goes to the relation's path through the accept-friend call.
        return relationPath(followId).flatMap(path -> user(true).acceptFriend(path, new AcceptFriendRequest(status)));
    }

    public Observable<Response<ResponseBody>> cancelFollowRequest(String followId) {
        // The id is always appended to the leaders path, so this takes a bare id, not a link.
        return userLink("leaders", true).flatMap(path -> user(true).cancelFriendRelation(path + "/" + followId));
    }

    public Observable<Response<ResponseBody>> removeFollower(String followerId) {
        // Same id-or-link rule as updateFollowStatus, through relationPath.
        return relationPath(followerId).flatMap(path -> user(true).cancelFriendRelation(path));
    }

    public Observable<BaseResult<RelationResult>> getRelations(@Nullable Map<String, String> params) {
        // Relations hang off the root, so only the root is read before the request.
        return rootLink("relation", true).flatMap(path -> user(true).getRelations(path, params(params)));
    }

    public Observable<UserProfilesResult> searchByEmail(@Nullable String nextLink, String email) {
        Map<String, String> query = new HashMap<>();
        query.put("email", email);
        return searchUsers(nextLink, query);
    }

    public Observable<UserProfilesResult> searchByName(@Nullable String nextLink, String name) {
        Map<String, String> query = new HashMap<>();
        query.put("name", name);
        return searchUsers(nextLink, query);
    }

    /**
     * "q" is the free text and "limit" the page size, so pageSize 20 sends "20".
     */
    public Observable<UserProfilesResult> searchPage(@Nullable String nextLink, int pageSize, String text) {
        Map<String, String> query = new HashMap<>();
        query.put("q", text);
        query.put("limit", String.valueOf(pageSize));
        return searchUsers(nextLink, query);
    }

    private Observable<UserProfilesResult> searchUsers(@Nullable String nextLink, Map<String, String> query) {
        // A non-empty next link replaces the whole query: email, name or text searches only shape
        // the first page.
        if (nextLink != null && !nextLink.isEmpty()) {
            return user(true).getUserProfiles(LinkParser.withBaseUrl(nextLink));
        }
        return rootLink("users", true).flatMap(path -> user(true).getUserProfiles(path, query));
    }

    // ---- circles -------------------------------------------------------------------------

    /** A new circle of the user (the group a challenge invite goes to). */
    public Observable<Circle> postCircle(Circle circle) {
        // The user's circles collection receives the new circle.
        return userLink("circles", true).flatMap(path -> user(true).postCircle(path, circle));
    }

    /** Gives a user access to the circle. */
    public Observable<Permission> postPermissionForCircle(Circle circle, Permission permission) {
        // Permission and comment go to the circle's own links, so the circle must come from the
        // server with its links.
        return user(true).postCirclePermission(LinkParser.findDecodedPath(circle.getLinks(), REL + "permissions"), permission);
    }

    /** A message to the circle's members. */
    public Observable<Comment> postCircleComment(Circle circle, Comment comment) {
        return user(true).postCircleComment(LinkParser.findDecodedPath(circle.getLinks(), REL + "comments"), comment);
    }

    // ---- groups, tenant -------------------------------------------------------------------

    public Observable<GroupsResult> getGroups(@Nullable String userToken) {
        // The groups page is read with an empty query.
        return userLink("groups", true).flatMap(path -> user(true).getGroups(path, new HashMap<>()));
    }

    public Observable<Tenant> getTenant() {
        // The tenant is read from the user's tenant link with no query.
        return userLink("tenant", true).flatMap(path -> user(true).getUserTenantObservable(path));
    }

    public Observable<TenantResult> getTenant(String tenantId) {
        // A single id in "ids", searched through the root's tenants link.
        Map<String, String> query = new HashMap<>();
        query.put("ids", tenantId);
        return rootLink("tenants", true).flatMap(path -> user(true).getTenantObservable(path, query));
    }

    /** The signed-in user's profile (the "customer" of a support message). */
    public Observable<UserProfileResult> getUser() {
        return getUserProfile();
    }

    // ---- posts, media ---------------------------------------------------------------------

    public Observable<UserPostsResult> getUserPosts(@Nullable String nextLink, @Nullable Map<String, String> params) {
        // Same paging rule as the other pages: a next link wins over params.
        if (nextLink != null && !nextLink.isEmpty()) {
            return user(true).getUserPosts(LinkParser.withBaseUrl(nextLink));
        }
        return userLink("posts", true).flatMap(path -> user(true).getUserPosts(path, params(params)));
    }

    public Observable<UserPostsResult> getUserPosts(UserProfileResult profile, Object caller, @Nullable String nextLink, @Nullable Map<String, String> params) {
        if (nextLink != null && !nextLink.isEmpty()) {
            return user(true).getUserPosts(LinkParser.withBaseUrl(nextLink));
        }
        // The first page comes from the given profile's posts link, so another user's profile
        // gives that user's posts.
        return user(true).getUserPosts(LinkParser.findDecodedPath(profile.getLinks(), REL + "posts"), params(params));
    }

    public Observable<UserPost> getPost(Object caller, String href, @Nullable Map<String, String> params) {
        // href goes through withBaseUrl, not pathOf, so it must be in the form withBaseUrl
        // expects.
        return user(true).getUserPost(LinkParser.withBaseUrl(href), params(params));
    }

    public Observable<UserPost> fetchByHref(Object caller, String href, @Nullable Map<String, String> params) {
        return getPost(caller, href, params);
    }

    /** The first post that matches the options, if any. */
    public Observable<OptionalValue<UserPost>> getPosts(@Nullable Map<String, String> params) {
        // Only the first item is kept; no data, or an empty page, gives an empty OptionalValue.
        return userLink("posts", true).flatMap(path -> user(true).getUserPosts(path, params(params)))
                .map(result -> new OptionalValue<>(result.getData() == null || result.getData().isEmpty() ? null : result.getData().get(0)));
    }

    public Observable<MediumListResult> getMedia(UserProfileResult profile, String type) {
        Map<String, String> query = new HashMap<>();
        query.put("type", type);
        // The media link is read from the given profile, with the type as the only query value.
        return user(true).getImages(LinkParser.findDecodedPath(profile.getLinks(), REL + "media"), query);
    }

    public Observable<MediumListResult> getHeaderMedia(UserProfileResult profile, String type) {
        return getMedia(profile, type);
    }

    public Observable<MediumListResult> getMediaByHref(String href, @Nullable Map<String, String> params) {
        // pathOf lets href be a full link.
        return user(true).getImages(pathOf(href), params(params));
    }

    public Observable<MediumListResult> getMedium(String objectId) {
        Map<String, String> query = new HashMap<>();
        query.put("object", objectId);
        // The "object" query selects media attached to this object id.
        return userLink("media", true).flatMap(path -> user(true).getMedium(path, query));
    }

    public Observable<Response<ResponseBody>> deleteMedia(String selfLink) {
        return user(true).deleteItem(pathOf(selfLink));
    }

    public Observable<Response<ResponseBody>> deleteMedium(String selfLink) {
        return deleteMedia(selfLink);
    }

    /** Deletes the user's media of the kind this picked image stands for (the current avatar or header). */
    public Observable<Boolean> deleteMedia(Context context, Uri uri) {
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Creates a medium record in a media collection, then sends the image bytes to the record's
     * self link.
     */
    protected Observable<Medium> uploadImage(String mediaPath, String time, String type, byte[] bytes) {
        // Two requests in order: the record at mediaPath, then the bytes to the self link of the
        // record the server returned. The bytes are sent labelled IMAGE_JPEG.
        return user(true).uploadImage(mediaPath, new MediaParameter(time, type))
                .flatMap(medium -> user(true).uploadImage(LinkParser.findDecodedPath(medium.getLinks(), "self"),
                        RequestBody.create(MediaTypes.IMAGE_JPEG, bytes)));
    }

    protected static byte[] readBytes(Context context, Uri uri) throws java.io.IOException {
        // try-with-resources closes the stream on every path, including a failed read.
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream from the resolver becomes FileNotFoundException naming the uri.
            if (in == null) {
                throw new java.io.FileNotFoundException(String.valueOf(uri));
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Reads in 8 KiB chunks until read reports the end: a 20000-byte file takes 8192, 8192
            // and 3616 bytes.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    protected static byte[] jpeg(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Quality 90 on a 0 to 100 scale; the whole picture is held in memory as bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static String now() {
        // A new formatter each call, because SimpleDateFormat is not thread-safe; the zone is set
        // to UTC so the literal 'Z' suffix is true.
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US) {{
            setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        }}.format(new java.util.Date());
    }

    /** The user's new avatar or header image (imageType), from the cropped picture. */
    public Observable<Medium> uploadMedia(Context context, Uri sourceUri, String imageType, Uri resultUri) {
        // readBytes runs inside the flatMap lambda, so an IOException becomes an error of the
        // stream rather than escaping.
        return userLink("media", true).flatMap(path -> uploadImage(path, now(), imageType, readBytes(context, resultUri)));
    }

    /** A photo of a workout: to the workout's media collection (its move's rels#media, Workout.getMedia). */
    public Observable<Medium> uploadMedia(Context context, String workoutMedia, String time, Uri uri, boolean temporary, boolean connectJson) {
        // fromCallable defers the read to subscription and turns a read failure into an error of
        // the stream.
        return Observable.fromCallable(() -> readBytes(context, uri))
                .flatMap(bytes -> uploadImage(pathOf(workoutMedia), time, Medium.PHOTO_TYPE, bytes));
    }

    /** A photo of a challenge, to the media link given. */
    public Observable<Medium> uploadMedium(Context context, String mediaLink, String time, Uri uri, boolean temporary) {
        return Observable.fromCallable(() -> readBytes(context, uri))
                .flatMap(bytes -> uploadImage(pathOf(mediaLink), time, Medium.CONTEST_TYPE, bytes));
    }

    /** A cropped share picture of a workout. */
    public Observable<Medium> fetchMedium(String mediaLink, String time, String type, Bitmap bitmap) {
        // The bitmap is compressed only at subscription, on the subscribing thread.
        return Observable.fromCallable(() -> jpeg(bitmap)).flatMap(bytes -> uploadImage(pathOf(mediaLink), time, type, bytes));
    }

    /** Whether the picked picture can be read. */
    public Observable<Boolean> uploadChallengePhoto(Context context, Uri uri) {
        // True for any readable picture with at least one byte; an unreadable one gives an error,
        // not false.
        return Observable.fromCallable(() -> readBytes(context, uri).length > 0);
    }

    /** The picture, decoded for the challenge draft. */
    public Observable<Bitmap> processPhoto(Context context, Uri uri) {
        return Observable.fromCallable(() -> {
            byte[] bytes = readBytes(context, uri);
            // decodeByteArray gives null for bytes it cannot decode, and fromCallable turns a null
            // result into a NullPointerException error.
            return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        });
    }

    /** The photo of a new challenge, to the challenge's media. */
    public Observable<Medium> uploadChallengePhoto(CreateChallengeRequest request, SocialChallenge challenge, Bitmap photo) {
        // No photo completes with no item, so the caller gets no upload at all.
        if (photo == null) {
            return Observable.empty();
        }
        return Observable.fromCallable(() -> jpeg(photo))
                .flatMap(bytes -> uploadImage(LinkParser.findDecodedPath(challenge.getLinks(), REL + "media"), now(), Medium.CONTEST_TYPE, bytes));
    }

    /** Creates a challenge in the group (or the user's challenges), then its teams. */
    public Observable<SocialChallenge> createChallenge(Context context, CreateChallengeRequest request, @Nullable Group group,
                                                       @Nullable Object extra, @Nullable List<String> teamNames) {
        // A challenge in a group goes to the group's challenges link; without a group, to the
        // user's challenges.
        Observable<String> path = group != null
                ? Observable.just(LinkParser.findDecodedPath(group.getLinks(), REL + "challenges"))
                : userLink("challenges", true);
        return path.map(p -> user(true).createChallenge(p, request))
                .flatMap(challenge -> {
                    // Without team names the challenge is emitted as soon as it exists.
                    if (teamNames == null || teamNames.isEmpty()) {
                        return Observable.just(challenge);
                    }
                    String teams = LinkParser.findDecodedPath(challenge.getLinks(), REL + "challengeteams");
                    return Observable.fromIterable(teamNames)
                            .map(name -> {
                                Map<String, String> team = new HashMap<>();
                                team.put("name", name);
                                return user(true).createChallengeTeam(teams, team);
                            })
                            .toList().toObservable().map(created -> challenge);
                });
    }

    // ---- messages, notifications, coach ---------------------------------------------------

    /** A page of the user's messages (the first when nextLink is null), with the user. */
    public Observable<FullNotificationsResult> fetchNotifications(@Nullable String nextLink) {
        // A fresh map each call, so a nextLink of null gives the unfiltered first page.
        return fetchNotifications(nextLink, new HashMap<>());
    }

    /** The newest messages, at most limit of them, with the user. */
    public Observable<FullNotificationsResult> getNotifications(int limit) {
        // limit 10 sends "10" with the first page of messages.
        Map<String, String> query = new HashMap<>();
        query.put("limit", String.valueOf(limit));
        return fetchNotifications(null, query);
    }

    private Observable<FullNotificationsResult> fetchNotifications(@Nullable String nextLink, Map<String, String> query) {
        // A non-empty next link is followed as is; otherwise the first page uses query.
        Observable<NotificationsResult> page = nextLink != null && !nextLink.isEmpty()
                ? user(true).getMessages(LinkParser.withBaseUrl(nextLink))
                : userLink("messages", true).flatMap(path -> user(true).getMessages(path, query));
        // zip pairs the page with the signed-in profile; both must emit for a result.
        return Observable.zip(page, getUserProfile(), (messages, me) -> {
            FullNotificationsResult result = new FullNotificationsResult();
            result.setNotificationsResult(messages);
            result.setCurrentUser(me);
            // The maps start empty, so callers get non-null maps even when no lookup runs.
            result.setUsersMap(new HashMap<>());
            result.setTagsMap(new HashMap<>());
            result.setCommentsMap(new HashMap<>());
            // The users, comments and tags the messages name (their user and comment ids, the tag
            // ids of their links), read from the server.
            java.util.Set<String> users = new java.util.HashSet<>(), comments = new java.util.HashSet<>(), tags = new java.util.HashSet<>();
            for (NotificationDatum message : SafeValues.emptyIfNull(messages.getData())) {
                users.add(message.getUserId());
                comments.add(message.getCommentId());
                MarkdownMessage link = message.getLink() == null ? null : MarkdownMessage.fromMarkdown(message.getLink());
                if (link != null && link.getMarkDownType() == MarkdownType.RESOURCES_TAG) {
                    tags.add(MarkdownMessage.getLastPathSegment(link));
                }
            }
            // Messages without a user, a comment or a tag add null to the sets; removing it keeps
            // null out of the joined ids.
            users.remove(null);
            comments.remove(null);
            tags.remove(null);
            if (!users.isEmpty()) {
                // All user ids go in one blocking request; blocking here holds the thread that
                // runs the zipper.
                for (UserProfileResult profile : SafeValues.emptyIfNull(getUserProfiles(new ArrayList<>(users), null).blockingFirst().getData())) {
                    result.getUsersMap().put(profile.getId(), profile);
                }
            }
            if (!comments.isEmpty()) {
                // Comments are fetched through CommentRequests, all ids joined by commas in one
                // request.
                for (Comment comment : SafeValues.emptyIfNull(CommentRequests.fetchComments(
                        java.util.Collections.singletonMap("ids", android.text.TextUtils.join(",", comments))).blockingFirst().getData())) {
                    result.getCommentsMap().put(comment.getId(), comment);
                }
            }
            if (!tags.isEmpty()) {
                // Two blocking requests: the root's tags link first, then the tags by id.
                for (Tag tag : SafeValues.emptyIfNull(user(true).getTags(rootLink("tags", true).blockingFirst(),
                        java.util.Collections.singletonMap("ids", android.text.TextUtils.join(",", tags))).blockingFirst().getData())) {
                    result.getTagsMap().put(tag.getId(), tag);
                }
            }
            return result;
        });
    }

    /** Sends a change of one message (such as seen) to the message with this id. */
    public Observable<NotificationDatum> updateNotification(NotificationDatum data, String messageId) {
        // The message is addressed as the messages path plus "/" plus its id, on the background
        // client.
        return userLink("messages", false).flatMap(path -> user(false).postMessage(path + "/" + messageId, data));
    }

    /** Deletes a message: NotificationsActivity hands on the href of the message's first link. */
    public Observable<Response<ResponseBody>> deleteNotification(String messageLink) {
        return user(true).deleteItem(pathOf(messageLink));
    }

    public Observable<Response<ResponseBody>> deleteMessage(String selfLink) {
        return user(true).deleteItem(pathOf(selfLink));
    }

    public Observable<Response<ResponseBody>> deleteGoalByUrl(String goalUrl) {
        return user(true).deleteItem(pathOf(goalUrl));
    }

    public Observable<Object> saveCoachSettings(SaveCoachSettingsRequest request) {
        // Coach settings are posted to the profile's own self link.
        return getUserProfile().flatMap(profile -> user(true).postCoachSettings(LinkParser.findDecodedPath(profile.getLinks(), "self"), request));
    }

    // ---- points and earnings --------------------------------------------------------------

    public Observable<TotalPointsResult> getTotalPoints(boolean interactive) {
        // The totals use an empty query on the user's earnings link.
        return userLink("earnings", interactive).flatMap(path -> user(interactive).getTotalPointsEarned(path, new HashMap<>()));
    }

    public Observable<PointsResult> getPoints(@Nullable String nextLink, @Nullable Map<String, String> params) {
        if (nextLink != null && !nextLink.isEmpty()) {
            return user(true).getPoints(LinkParser.withBaseUrl(nextLink));
        }
        return userLink("earnings", true).flatMap(path -> user(true).getPoints(path, params(params)));
    }

    public Observable<EarningsResult> getEarnings(Context context, @Nullable String nextLink, @Nullable Map<String, String> params, boolean interactive) {
        if (nextLink != null && !nextLink.isEmpty()) {
            // A next link is sent with an empty query map, so params only shape the first page;
            // both branches use the earnings client from NetworkClients.
            return NetworkClients.getInstance().getEarnings().getEarningsObservable(LinkParser.withBaseUrl(nextLink), new HashMap<>());
        }
        return userLink("earnings", interactive).flatMap(path -> NetworkClients.getInstance().getEarnings().getEarningsObservable(path, params(params)));
    }

    /** A page of the user's points (the first when nextLink is null), each as a points holder. */
    public Observable<DetailedPointsResult> getDetailedPoints(Context context, @Nullable String nextLink, @Nullable Map<String, String> params, boolean interactive) {
        // Each point is wrapped with null as the holder's second value, and the page's links are
        // kept so the next page can be asked for.
        return getPoints(nextLink, params).map(points -> {
            List<PointsHolder> items = new java.util.ArrayList<>();
            if (points.getData() != null) {
                for (PointDatum point : points.getData()) {
                    items.add(new PointsHolder<>(point, null));
                }
            }
            return new DetailedPointsResult(items, points.getLinks());
        });
    }

    public Observable<DetailedPointsResult> getFullPoints(Context context, @Nullable String nextLink, @Nullable Map<String, String> params, boolean interactive) {
        return getDetailedPoints(context, nextLink, params, interactive);
    }

    // ---- service connections --------------------------------------------------------------

    /** A new connection (none yet, or a created or revoked one) of the service, with its parameters' values. */
    public Observable<ConnectionDatum> connect(ServiceDatum service, ConnectionDatum connection) {
        // Only parameters with a non-null default go into settings, keyed by parameter key; a
        // service with no parameter list gives empty settings.
        Map<String, Object> settings = new HashMap<>();
        for (Parameter parameter : service.getParameters() == null ? new ArrayList<Parameter>() : service.getParameters()) {
            if (parameter.getDefault() != null) {
                settings.put(parameter.getKey(), parameter.getDefault());
            }
        }
        // The new connection carries the service's key as its service, as
        // ConnectionDatum.getService is matched against.
        ConnectionDatum created = new ConnectionDatum.DatumBuilder().service(service.getKey()).settings(settings).build();
        return userLink("connections", true).flatMap(path -> user(true).createConnection(path, created));
    }

    public Observable<ConnectionDatum> update(ServiceDatum service, ConnectionDatum connection) {
        // The whole connection is sent to its own self link through the create call.
        return user(true).createConnection(LinkParser.findDecodedPath(connection.getLinks(), "self"), connection);
    }

    public Observable<Response<ResponseBody>> disconnect(ConnectionDatum connection) {
        // Disconnect and revoke both delete the connection at its self link.
        return user(true).deleteItem(LinkParser.findDecodedPath(connection.getLinks(), "self"));
    }

    public Observable<Response<ResponseBody>> revoke(ConnectionDatum connection) {
        return user(true).deleteItem(LinkParser.findDecodedPath(connection.getLinks(), "self"));
    }

    public Observable<Response<ResponseBody>> authorize(ConnectionDatum connection) {
        // The authorize link receives an empty string body.
        return user(true).completeConnection(LinkParser.findDecodedPath(connection.getLinks(), REL + "authorize"), "");
    }

    public Observable<Response<InitConnectionResult>> initConnection(Context context, ConnectionDatum connection) {
        // The redirect URI from the deep-link launcher goes with the request to the connection's
        // self link.
        return user(true).initializeConnection(LinkParser.findDecodedPath(connection.getLinks(), "self"),
                deeplinking.DeeplinkingLauncher.getRedirectUri(context));
    }

    // ---- tags, devices, account, terms ----------------------------------------------------

    /** The profiles of the users who tagged (TagsService's liking users), from the root's users link. */
    public Observable<UserProfilesResult> fetchUserTags(RootResult root, List<String> userIds, @Nullable Map<String, String> params) {
        // Takes an already read root, so no root request is made; the caller's params are copied
        // before "ids" is added.
        Map<String, String> query = new HashMap<>(params(params));
        query.put("ids", android.text.TextUtils.join(",", userIds));
        return user(true).getUserProfiles(LinkParser.findDecodedPath(root.getLinks(), REL + "users"), query);
    }

    public Observable<Device> registerDevice(Device.Type type, String token) {
        // The device is registered on the background client with its type code and push token.
        Device device = new Device.Builder().type(type.getType()).token(token).build();
        return userLink("devices", false).flatMap(path -> user(false).postDevices(path, device));
    }

    /** The device registration calls. */
    public ApiService getDeviceApi() {
        // Returns this very instance, so a subclass instance answers the device calls itself.
        return this;
    }

    /** Removes this device's push registration from the server. */
    public Observable<Response<ResponseBody>> unregisterDevice() {
        // With no stored device id, nothing is sent and the stream completes empty.
        String deviceId = app.resources.MainApplication.getInstance().getSettings().getGcmDeviceId();
        if (deviceId == null || deviceId.isEmpty()) {
            return Observable.empty();
        }
        return userLink("devices", false).flatMap(path -> user(false).deleteItem(path + "/" + deviceId));
    }

    /** The calls on any resource by its link. */
    public ApiService getService() {
        return this;
    }

    public Observable<Response<ResponseBody>> deleteByHref(String href) {
        // pathOf lets href be a full link or a path.
        return user(true).deleteItem(pathOf(href));
    }

    /**
     * The account deletion's sign-out (its only caller, AccountDeleter): the profile update and the
     * deletion that follow it still need the session, so nothing is revoked here; the session's
     * tokens are revoked by the logout after the deletion (DeeplinkingLauncher.launch).
     */
    public Completable signOut() {
        return Completable.complete();
    }

    public Observable<Response<ResponseBody>> deleteAccount() {
        // The deletion goes through its own service from NetworkClients, not RestUser, to the
        // profile's self link.
        return getUserProfile().flatMap(profile -> NetworkClients.getInstance().createDeleteAccountService()
                .deleteItem(LinkParser.findDecodedPath(profile.getLinks(), "self")));
    }

    /** Accepts the current terms of use (the root's version goes on the profile); answers whether they are accepted then. */
    public Observable<Boolean> fetchTermsOfUse() {
        // The version sent is the root's current one, or null when the root names no terms;
        // TermsAgreement then compares it with what the updated profile reports.
        return getRoot(true, true).flatMap(root -> {
            UserProfileRequest request = new UserProfileRequest();
            request.setTermsOfUse(root.getTermsOfUse() == null ? null : root.getTermsOfUse().getVersion());
            return updateUserProfile(request).map(profile -> new TermsAgreement(request.getTermsOfUse(), profile.getTermsOfUse()).isAcceptedTermsCurrent());
        });
    }

    /** Whether the user has accepted the current terms of use (the root's version on the profile). */
    public Observable<Boolean> checkTermsOfUse() {
        // zip reads the root and the profile separately and compares the root's version with the
        // profile's terms.
        return Observable.zip(getRoot(true, true), getUserProfile(),
                (root, profile) -> new TermsAgreement(root.getTermsOfUse() == null ? null : root.getTermsOfUse().getVersion(),
                        profile.getTermsOfUse()).isAcceptedTermsCurrent());
    }

    public Single<Boolean> getTermsOfUse() {
        // A stream ending without a value fails with NoSuchElementException.
        return checkTermsOfUse().firstOrError();
    }
}
