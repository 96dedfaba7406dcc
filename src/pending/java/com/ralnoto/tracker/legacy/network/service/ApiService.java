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
import com.ralnoto.tracker.legacy.model.beans.LifestyleResult;
import com.ralnoto.tracker.legacy.model.beans.LifestylesResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.NutritionResult;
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
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.links.LinkParser;
import app.net.links.NetworkClients;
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

    private static final String REL = "http://fenveria.com/rels#";
    private static final int ROOT_TEAM = 2;

    private static volatile ApiService instance;

    protected ApiService() {
    }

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

    @NonNull
    protected static RestUser user(boolean interactive) {
        return NetworkClients.getInstance().getUser(interactive);
    }

    @NonNull
    private static Map<String, String> params(@Nullable Map<String, String> params) {
        return params == null ? new HashMap<>() : params;
    }

    // ---- root and profile -----------------------------------------------------------------

    public Observable<RootResult> getRoot() {
        return getRoot(false, true);
    }

    public Observable<RootResult> getRoot(boolean refresh, boolean interactive) {
        return NetworkClients.getInstance().getToken(interactive).fetchRootObservable(ROOT_TEAM);
    }

    public Observable<UserProfileResult> getUserProfile() {
        return getUserProfile(false, true);
    }

    public Observable<UserProfileResult> getUserProfile(boolean refresh, boolean interactive) {
        return getRoot(refresh, interactive)
                .flatMap(root -> user(interactive).getUserByPath(LinkParser.findDecodedPath(root.getLinks(), REL + "user")));
    }

    /** The path of one of the user's collections, from the profile's links. */
    protected Observable<String> userLink(String rel, boolean interactive) {
        return getUserProfile(false, interactive).map(profile -> LinkParser.findDecodedPath(profile.getLinks(), REL + rel));
    }

    public Observable<UserProfileResult> updateUserProfile(Observable<RootResult> root, UserProfileResult profile, boolean interactive) {
        return root.flatMap(r -> user(interactive).getUserByPath(LinkParser.findDecodedPath(r.getLinks(), REL + "user")))
                .flatMap(current -> user(interactive).updateUserProfile(LinkParser.findDecodedPath(current.getLinks(), "self"), profile));
    }

    public Observable<UserProfileResult> updateUserProfile(UserProfileRequest request) {
        return getUserProfile()
                .flatMap(current -> user(true).updateUserProfile(LinkParser.findDecodedPath(current.getLinks(), "self"), request));
    }

    public Observable<UserProfileResult> updateUserCustom(Observable<RootResult> root, UserProfileResult.UserProfileResultCustom custom) {
        return root.flatMap(r -> user(true).getUserByPath(LinkParser.findDecodedPath(r.getLinks(), REL + "user")))
                .flatMap(current -> user(true).updateUserProfileCustom(LinkParser.findDecodedPath(current.getLinks(), "self"), custom));
    }

    /** Registration step: the name and address of the new user. */
    protected Observable<UserProfileResult> uploadProfile(UserProfileRequest request) {
        return updateUserProfile(request);
    }

    // ---- weights --------------------------------------------------------------------------

    public Observable<WeightsResult> getWeights(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("weights", interactive).flatMap(path -> user(interactive).getWeights(path, params(params)));
    }

    public Observable<OptionalValue<WeightsResult>> wrapWeightsResult(WeightsResult result) {
        return Observable.just(new OptionalValue<>(result));
    }

    /** Reads an uploaded weight again through its self link. */
    public Observable<WeightsResult> weightByLink(String selfLink, boolean interactive) {
        return user(interactive).getWeights(selfLink, new HashMap<>());
    }

    public Observable<Weight> postWeight(WeightRequest request, boolean interactive) {
        return userLink("weights", interactive).flatMap(path -> user(interactive).addWeight(path, request));
    }

    /** Registration step: the first weight. */
    protected Observable<Weight> uploadWeightRequest(WeightRequest request) {
        return postWeight(request, true);
    }

    // ---- BMI, body ------------------------------------------------------------------------

    public Observable<BMIsResult> getBmis(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("bmis", interactive).flatMap(path -> user(interactive).getBMIs(path, params(params)));
    }

    public Observable<BMIDatum> postBmi(BMIRequest request) {
        return userLink("bmis", false).flatMap(path -> user(false).addBMI(path, request));
    }

    public Observable<UserBodyResult> getAllUserBody(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("bodies", interactive).flatMap(path -> user(interactive).getBodiesObservable(path, params(params)));
    }

    public Observable<OptionalValue<UserBodyResult>> uploadUserBody(UserBodyResult result) {
        return Observable.just(new OptionalValue<>(result));
    }

    public Observable<UploadUserBodyResult> uploadUserBody(BodyRequest request) {
        return uploadBody(request);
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

    public Observable<BloodpressuresResult> getBloodPressure(String selfLink) {
        return user(false).getBloodPressures(selfLink, new HashMap<>());
    }

    public Observable<BloodPressureDatum> postBloodPressure(BloodpressureEntryRequest request) {
        return userLink("bloodpressures", false).flatMap(path -> user(false).addBloodpressure(path, request));
    }

    public Observable<BloodworksResult> getBloodworks(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("bloodworks", interactive).flatMap(path -> user(interactive).getBloodworks(path, params(params)));
    }

    public Observable<BloodworksResult> getBloodwork(String selfLink) {
        return user(false).getBloodworks(selfLink, new HashMap<>());
    }

    public Observable<BloodworkDatum> postBloodwork(BloodworkRequest request) {
        return userLink("bloodworks", false).flatMap(path -> user(false).addBloodwork(path, request));
    }

    public Observable<HeartratesResult> heartratesPage(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("heartrates", interactive).flatMap(path -> user(interactive).getHeartRates(path, params(params)));
    }

    public Observable<OptionalValue<HeartratesResult>> processHeartrates(HeartratesResult result) {
        return Observable.just(new OptionalValue<>(result));
    }

    // ---- sleep, nutrition, lifestyle ------------------------------------------------------

    public Observable<SleepsResult> getSleeps(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("sleeps", interactive).flatMap(path -> user(interactive).getSleepsObservable(path, params(params)));
    }

    /** The next page of sleeps: a full link taken from a result's "next" link. */
    public Observable<SleepsResult> getSleepsFromUrl(String url, boolean interactive) {
        return user(interactive).getSleepsObservable(LinkParser.withBaseUrl(url));
    }

    public Observable<SleepsDatum> postSleep(PostSleepRequest request, boolean calculateNap, boolean interactive) {
        return userLink("sleeps", interactive).flatMap(path -> user(interactive).uploadSleep(path, request));
    }

    /** Reads a sleep again through its self link. */
    public Observable<SleepsDatum> updateSleep(String selfLink, boolean calculateNap, boolean interactive) {
        return user(interactive).getUserSleep(selfLink, new HashMap<>());
    }

    /** Sends a changed sleep to its self link. */
    public Observable<SleepsDatum> updateSleepRequest(String selfLink, PostSleepRequest request, boolean lastSleep, boolean interactive) {
        return user(interactive).uploadSleep(selfLink, request);
    }

    public Observable<NutritionResult> getNutrition(@Nullable Map<String, String> params, boolean interactive) {
        return userLink("samples", interactive).flatMap(path -> user(interactive).getNutritionObservable(path, params(params)));
    }

    public Observable<PostNutritionResult> sendNutrition(@Nullable String selfLink, PostNutritionRequest request, boolean interactive) {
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
        return getHealthScoresFor(getUserProfile(), params);
    }

    public Observable<UserHealthScoreResult> getHealthScoresFor(Observable<UserProfileResult> user, @Nullable Map<String, String> params) {
        return user.flatMap(profile -> user(true).getUserHealthScore(
                LinkParser.findDecodedPath(profile.getLinks(), REL + "healthscores"), params(params)));
    }

    /** Profiles of other users, by id, through the root's users link. */
    public Observable<UserProfilesResult> getUserProfiles(List<String> ids, @Nullable Map<String, String> params) {
        Map<String, String> query = new HashMap<>(params(params));
        query.put("ids", android.text.TextUtils.join(",", ids));
        return getRoot().flatMap(root -> user(true).getUserProfiles(LinkParser.findDecodedPath(root.getLinks(), REL + "users"), query));
    }

    public Observable<UserProfilesResult> getUserProfilesById(String id) {
        return getUserProfiles(java.util.Collections.singletonList(id), null);
    }

    public Observable<UserConnectionsResult> getUserConnections(@Nullable Map<String, String> params) {
        return userLink("connections", true).flatMap(path -> user(true).getUserConnections(path, params(params)));
    }

    // ---- social, messages, tokens ---------------------------------------------------------

    public Observable<FollowerResult> getUserFollowers(@Nullable Map<String, String> params) {
        return userLink("followers", false).flatMap(path -> user(false).getUserFollowers(path, params(params)));
    }

    public Observable<FollowerResult> getUserLeaders(@Nullable Map<String, String> params) {
        return userLink("leaders", false).flatMap(path -> user(false).getUserLeaders(path, params(params)));
    }

    public Observable<NotificationsResult> getNotifications() {
        return userLink("messages", false).flatMap(path -> user(false).getMessages(path, new HashMap<>()));
    }

    /** Revokes one token of a device through the root's oauth2-revoke link. */
    public Completable revokeToken(String token, String deviceId) {
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        return getRoot(false, false)
                .flatMap(root -> NetworkClients.getInstance().getToken(false)
                        .revokeToken(LinkParser.findDecodedPath(root.getLinks(), "oauth2-revoke"), form))
                .ignoreElements();
    }

    // ---- sign-in and registration ---------------------------------------------------------

    /**
     * What the server already knows of the registration fields: name, phone and place from the
     * profile, sex, birthday and height from the newest body, mass from the newest weight
     * (-1 where none is stored).
     */
    public Observable<RegistrationData> fetchRegistrationData() {
        Map<String, String> newest = new HashMap<>();
        newest.put("limit", "1");
        return Observable.zip(getUserProfile(), getAllUserBody(newest, true), getWeights(newest, true),
                (profile, bodies, weights) -> {
                    RegistrationData data = new RegistrationData();
                    data.setName(profile.getName());
                    data.setNickname(profile.getNickname());
                    data.setPhone(profile.getPhoneNumber());
                    if (profile.getLocation() != null) {
                        data.setLocation(profile.getLocation());
                        data.setCity(profile.getLocation().getCity());
                        data.setCountry(profile.getLocation().getCountryCode());
                        data.setPostalCode(profile.getLocation().getPostalCode());
                    }
                    if (bodies.getData() != null && !bodies.getData().isEmpty()) {
                        BodyDatum body = bodies.getData().get(0);
                        data.setBirthday(body.getDateOfBirth());
                        data.setSex(RegistrationData.Gender.parse(body.getSex()));
                        if (body.getHeight() != null) {
                            data.setHeight(body.getHeight());
                        }
                    }
                    if (weights.getData() != null && !weights.getData().isEmpty()) {
                        data.setWeight(weights.getData().get(0).getMass());
                    }
                    return data;
                });
    }

    public Observable<BaseResult<StubOrgEmployeeModel>> fetchOrgEmployees() {
        return userLink("orgemployees", true).flatMap(path -> user(true).getOrgEmployees(path));
    }

    /** Registration step: the body entered before the account existed. */
    public Observable<Body> saveBody(BodyRequest request) {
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
        return fetchProfile(query);
    }

    public Observable<UserProfileResult> fetchProfileByPhone(@Nullable String phoneNumber) {
        Map<String, String> query = new HashMap<>();
        query.put("phoneNumber", phoneNumber);
        return fetchProfile(query);
    }

    private Observable<UserProfileResult> fetchProfile(Map<String, String> query) {
        return getRoot().flatMap(root -> user(true).getUserProfiles(LinkParser.findDecodedPath(root.getLinks(), REL + "users"), query))
                .flatMapIterable(UserProfilesResult::getData);
    }

    /** Whether the source answers (the value given), resubscribing while the device is offline. */
    public Single<Boolean> retryWhenOffline(Observable<?> source, boolean answered) {
        return source.retryWhen(errors -> errors.flatMap(error -> DeviceUtils.isNetworkAvailable()
                        ? Observable.error(error) : Observable.timer(1, TimeUnit.SECONDS)))
                .map(result -> answered)
                .firstOrError();
    }

    /** One message, by id, from the user's messages. */
    public Observable<NotificationsResult> getNotification(String id) {
        return userLink("messages", false).flatMap(path -> user(false).getMessages(path + "/" + id, new HashMap<>()));
    }
}
