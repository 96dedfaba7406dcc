/*
 * Declares a Retrofit service in which each method maps to one HTTP request, with the verb taken
 * from its annotation; Retrofit.create builds the implementation at run time from a base URL, a
 * body converter and call adapters. Most methods take the resource path from the caller as an
 * encoded path parameter, so the calling code picks the server route; the @Url methods take a
 * whole URL instead. The return type decides how the request runs. Observable and Completable are
 * lazy RxJava streams that send on subscribe. Call is executed or enqueued by the caller. Bare
 * body types and Object finish the request before returning. The methods share no state, and
 * overloads differ only in parameter or body types.
 */
package com.ralnoto.tracker.legacy.network.service.rest;

import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.BMIDatum;
import com.ralnoto.tracker.legacy.model.beans.BMIRequest;
import com.ralnoto.tracker.legacy.model.beans.BMIsResult;
import com.ralnoto.tracker.legacy.model.beans.BloodPressureDatum;
import com.ralnoto.tracker.legacy.model.beans.BloodpressureEntryRequest;
import com.ralnoto.tracker.legacy.model.beans.BloodpressuresResult;
import com.ralnoto.tracker.legacy.model.beans.BloodworkDatum;
import com.ralnoto.tracker.legacy.model.beans.BloodworkRequest;
import com.ralnoto.tracker.legacy.model.beans.BloodworksResult;
import com.ralnoto.tracker.legacy.model.beans.Booking;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeamsResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.Circle;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.ComparisonResult;
import com.ralnoto.tracker.legacy.model.beans.CompletedGoalsCount;
import com.ralnoto.tracker.legacy.model.beans.ConnectionDatum;
import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.CreateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.Device;
import com.ralnoto.tracker.legacy.model.beans.EmployeesResult;
import com.ralnoto.tracker.legacy.model.beans.Feelings;
import com.ralnoto.tracker.legacy.model.beans.FollowerBody;
import com.ralnoto.tracker.legacy.model.beans.FollowerResult;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.HeartrateDatum;
import com.ralnoto.tracker.legacy.model.beans.HeartrateEntryRequest;
import com.ralnoto.tracker.legacy.model.beans.HeartratesResult;
import com.ralnoto.tracker.legacy.model.beans.InitConnectionResult;
import com.ralnoto.tracker.legacy.model.beans.LifestyleResult;
import com.ralnoto.tracker.legacy.model.beans.LifestylesResult;
import com.ralnoto.tracker.legacy.model.beans.MeFeelingsResult;
import com.ralnoto.tracker.legacy.model.beans.MediaParameter;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.MediumListResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.NotificationsResult;
import com.ralnoto.tracker.legacy.model.beans.NutritionResult;
import com.ralnoto.tracker.legacy.model.beans.Permission;
import com.ralnoto.tracker.legacy.model.beans.PermissionsResult;
import com.ralnoto.tracker.legacy.model.beans.PointsResult;
import com.ralnoto.tracker.legacy.model.beans.PostLifestylesRequest;
import com.ralnoto.tracker.legacy.model.beans.PostNutritionRequest;
import com.ralnoto.tracker.legacy.model.beans.PostNutritionResult;
import com.ralnoto.tracker.legacy.model.beans.PostObjectResult;
import com.ralnoto.tracker.legacy.model.beans.PostSleepRequest;
import com.ralnoto.tracker.legacy.model.beans.RelationResult;
import com.ralnoto.tracker.legacy.model.beans.SleepsDatum;
import com.ralnoto.tracker.legacy.model.beans.SleepsResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.StubOrgEmployeeModel;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.TagResult;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsResult;
import com.ralnoto.tracker.legacy.model.beans.UpdateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.UpdateTimeZoneRequest;
import com.ralnoto.tracker.legacy.model.beans.UploadUserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserBodyResult;
import com.ralnoto.tracker.legacy.model.beans.UserConnectionsResult;
import com.ralnoto.tracker.legacy.model.beans.UserHealthScoreResult;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.beans.UserSubscription;
import com.ralnoto.tracker.legacy.model.beans.UserSubscriptionResult;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.beans.WeightsResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;
import com.ralnoto.tracker.legacy.model.beans.custom.CompaniesResult;
import com.ralnoto.tracker.legacy.model.beans.custom.CustomLinksResult;
import com.ralnoto.tracker.legacy.model.beans.custom.DepartmentsResult;
import com.ralnoto.tracker.legacy.model.beans.custom.ProviderResult;
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant;
import com.ralnoto.tracker.legacy.model.beans.custom.TenantResult;
import com.ralnoto.tracker.legacy.model.beans.samples.Sample;
import com.ralnoto.tracker.legacy.model.request.AcceptFriendRequest;
import com.ralnoto.tracker.legacy.model.request.BodyRequest;
import com.ralnoto.tracker.legacy.model.request.LocationRequest;
import com.ralnoto.tracker.legacy.model.request.NumericMessageRequest;
import com.ralnoto.tracker.legacy.model.request.RegistrationWeightRequest;
import com.ralnoto.tracker.legacy.model.request.SaveCoachSettingsRequest;
import com.ralnoto.tracker.legacy.model.request.UserProfileRequest;
import com.ralnoto.tracker.legacy.model.request.UserTenantRequest;
import com.ralnoto.tracker.legacy.model.request.WeightRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The proxy that Retrofit creates for this interface keeps no per-request state. Each invocation
 * builds a fresh request from its arguments alone.
 */
public interface RestUser {

    //Comment
    @POST("/{path}")
    Observable<Comment> postCircleComment(@Path(value = "path", encoded = true) String path, @Body com.ralnoto.tracker.legacy.model.beans.Comment request);

    /**
     * The path is encoded and the template starts with a slash. A path such as
     * "circles/7/comments" therefore goes after the base host as /circles/7/comments, with its
     * slashes kept and any path part of the base URL dropped. Each params entry becomes a query
     * parameter. Retrofit rejects a null map, key or value with IllegalArgumentException before
     * anything is sent.
     */
    @GET("/{path}")
    Observable<CommentsResult> getComments(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //Notification

    @GET("/{path}")
    Observable<NotificationsResult> getMessages(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Sends the same request as getMessages but returns an unstarted Call, which the caller must
     * execute or enqueue. A Call runs only once, so repeating the request needs clone().
     */
    @GET("/{path}")
    Call<NotificationsResult> getMessagesCall(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Returns the decoded body itself, so the method can only return once the response has
     * arrived, and it blocks its caller. The Retrofit instance needs a call adapter that yields
     * bare types; without one, the first call fails with IllegalArgumentException.
     */
    @GET("/{path}")
    NotificationsResult getNotifications(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Takes the request URL whole: a relative value is resolved against the base URL. Because this
     * overload has no map, any query parameters must already be part of the string.
     */
    @GET
    NotificationsResult getNotifications(@Url String url);

    @GET
    Observable<NotificationsResult> getMessages(@Url String url);

    /**
     * Picked over the next overload by the static type of the body argument. A bare null literal
     * matches both and needs a cast to compile. The body goes through the configured converter.
     */
    @POST("/{path}")
    Observable<NotificationDatum> postMessage(@Path(value = "path", encoded = true) String path, @Body NotificationDatum request);

    /**
     * Uses the same path template and response type as the overload above; only the serialized
     * body shape differs.
     */
    @POST("/{path}")
    Observable<NotificationDatum> postMessage(@Path(value = "path", encoded = true) String path, @Body NumericMessageRequest registrationRequest);

    /**
     * Blocking single fetch: the decoded NotificationDatum is returned directly, and no error
     * stream wraps failures.
     */
    @GET("/{path}")
    NotificationDatum getSingleNotification(@Path(value = "path", encoded = true) String path);


    /**
     * The language value becomes the Accept-Language header. Retrofit leaves the header out when
     * the value is null, so the server's default applies.
     */
    @GET("/{path}")
    Observable<CoachMessagesResponse> getCoachMessages(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params, @Header("Accept-Language") String language);

    /**
     * Combines a whole-URL request with the language header. Query parameters must already be in
     * the URL string.
     */
    @GET
    Observable<CoachMessagesResponse> getCoachMessages(@Url String path, @Header("Accept-Language") String language);

    /**
     * Blocks until the follower list is decoded, using a whole URL rather than a path and map.
     */
    @GET
    FollowerResult getGroupFollowersWithoutObservable(@Url String url);

    /**
     * The response is decoded as a NotificationDatum; the caller's path decides which resource
     * that is.
     */
    @GET("/{path}")
    Observable<NotificationDatum> getGoal(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<CoachMessagesResponse> getGoalMessages(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking whole-URL counterpart of getGoalMessages, returning the decoded response directly.
     */
    @GET
    CoachMessagesResponse getGoalMessagesWithoutObservable(@Url String url);

    @GET("/{path}")
    Observable<AchievementsList> getGoalsList(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<Group> getGroup(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<GroupsResult> getGroups(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Uses the same template and result type as getUserFollowers and getUserLeaders, so only the
     * caller's path tells these requests apart.
     */
    @GET("/{path}")
    Observable<FollowerResult> getGroupFollowers(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //Others

    @GET("/{path}")
    UserConnectionsResult getSingleUserConnection(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<UserConnectionsResult> getUserConnections(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<PermissionsResult> getUserPermissionForGroup(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<SleepsDatum> getUserSleep(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Both segments are encoded, so path "devices" and id "abc" give /devices/abc. An id
     * containing "/" or "?" is inserted without escaping, which changes the URL's structure, so it
     * must arrive already escaped.
     */
    @GET("/{path}/{id}")
    Observable<Device> getDevice(@Path(value = "path", encoded = true) String path, @Path(value = "id", encoded = true) String id);

    /**
     * Fills the same two-segment template as getDevice, but the response is decoded as a
     * ChallengeTeam.
     */
    @GET("/{path}/{id}")
    Observable<ChallengeTeam> getChallengeTeam(@Path(value = "path", encoded = true) String path, @Path(value = "id", encoded = true) String id);


    @GET("/{path}")
    Observable<TagResult> getTags(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * The String body goes through whichever converter accepts String. Whether it is sent as raw
     * text or as a quoted JSON string depends on the converter order in the Retrofit builder.
     */
    @POST("/{path}")
    Observable<Tag> postTag(@Path(value = "path", encoded = true) String path, @Body String request);

    /**
     * The Tag is serialized by the body converter, which keeps it distinct from the String
     * overload above.
     */
    @POST("/{path}")
    Observable<Tag> postTag(@Path(value = "path", encoded = true) String path, @Body Tag request);

    /**
     * A DELETE whose response body is decoded as a Tag, not returned raw like deleteItem's.
     */
    @DELETE("/{path}")
    Observable<Tag> deleteTag(@Path(value = "path", encoded = true) String path);

    //User profile
    @GET("/{path}")
    Observable<UserProfilesResult> getUserProfiles(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET
    Observable<UserProfilesResult> getUserProfiles(@Url String path);

    /**
     * The ids argument is added as the query parameter "ids" and escaped by Retrofit, because
     * encoded is false. It is appended before the map entries, since handlers run in parameter
     * order. A null ids value is skipped rather than sent.
     */
    @GET("/{path}")
    UserProfilesResult getUserProfilesWithoutObservable(@Path(value = "path", encoded = true) String path, @Query("ids") String notEncodedValue, @QueryMap Map<String, String> params);

    @GET
    UserProfilesResult getUserProfilesWithoutObservable(@Url String url);

    /**
     * The two-segment form of the profile lookup. getUserByPath reaches the same result type from
     * a single combined path.
     */
    @GET("/{path}/{id}")
    Observable<UserProfileResult> getUser(@Path(value = "path", encoded = true) String path, @Path(value = "id", encoded = true) String id);

    @GET("/{path}")
    Observable<UserProfileResult> getUserByPath(@Path(value = "path", encoded = true) String path);

    /**
     * This overload sends the full UserProfileResult as the body. The overloads below send the
     * nested custom part or a UserProfileRequest to the same template.
     */
    @POST("/{path}")
    Observable<UserProfileResult> updateUserProfile(@Path(value = "path", encoded = true) String path, @Body UserProfileResult profile);

    @GET("/{path}")
    UserProfileResult getUserWithoutObservable(@Path(value = "path", encoded = true) String path);

    /**
     * The params entries are appended after whatever query the given URL already holds.
     */
    @GET
    Observable<UserPostsResult> getPost(@Url String path, @QueryMap Map<String, String> params);

    /**
     * Adds a Cache-Control: no-store request header. This keeps an OkHttp response cache, if one
     * is installed, from storing this post.
     */
    @Headers("Cache-Control: no-store")
    @GET
    Observable<UserPost> getUserPost(@Url String path, @QueryMap Map<String, String> params);

    /**
     * Single-argument whole-URL form. The two-argument overload below builds the URL from a path
     * and a map instead.
     */
    @GET
    Observable<UserPostsResult> getUserPosts(@Url String path);

    @GET("/{path}")
    Observable<UserPostsResult> getUserPosts(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Posts a UserTenantRequest, but the response is decoded as the updated UserProfileResult.
     */
    @POST("/{path}")
    Observable<UserProfileResult> updateUserTenant(@Path(value = "path", encoded = true) String path, @Body UserTenantRequest params);

    @GET("/{path}")
    Observable<TenantResult> getTenantObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<Tenant> getUserTenantObservable(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<DepartmentsResult> getDepartmentsObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<CompaniesResult> getCompaniesObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking profile fetch; a failure reaches the caller directly instead of through an error
     * stream.
     */
    @GET("/{path}")
    UserProfileResult getFullUserInfoForLiveMap(@Path(value = "path", encoded = true) String path);

    /**
     * Posts the LocationRequest body and emits the profile the server returns.
     */
    @POST("/{path}")
    Observable<UserProfileResult> updateLocation(@Path(value = "path", encoded = true) String path, @Body LocationRequest params);

    @GET("/{path}")
    Observable<CustomLinksResult> getCustomLinksObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Whole-URL overload of getPoints; the overload below builds the URL from a path and a map.
     */
    @GET
    Observable<PointsResult> getPoints(@Url String url);

    @GET("/{path}")
    Observable<PointsResult> getPoints(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<TotalPointsResult> getTotalPointsEarned(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Decodes into Count, as getWeightsCount does; the two differ only in the path and params the
     * caller supplies.
     */
    @GET("/{path}")
    Observable<Count> getCounts(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<WeightsResult> getWeights(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<Count> getWeightsCount(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Deferred Call form of the profile fetch. The caller gets the Response, with its status and
     * headers, after executing it.
     */
    @GET("/{path}")
    Call<UserProfileResult> getUserWithCall(@Path(value = "path", encoded = true) String path);

    /**
     * Retrofit reads the full generic return type from the method signature. The converter
     * therefore decodes the nested UserSubscription inside BaseResult, not a raw map.
     */
    @GET("/{path}")
    Call<BaseResult<UserSubscription>> getRawUserSubscription(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking counterpart of getRawUserSubscription with the same generic result. It returns the
     * body only, so status and headers are not available.
     */
    @GET("/{path}")
    BaseResult<UserSubscription> getUserSubscription(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Overload without params, decoded as UserSubscriptionResult instead of BaseResult; the caller
     * must choose the one whose shape the path's response has.
     */
    @GET("/{path}")
    UserSubscriptionResult getUserSubscription(@Path(value = "path", encoded = true) String path);

    /**
     * The body is only the nested UserProfileResultCustom part, while the response is the whole
     * profile.
     */
    @POST("/{path}")
    Observable<UserProfileResult> updateUserProfileCustom(@Path(value = "path", encoded = true) String path, @Body UserProfileResult.UserProfileResultCustom profile);

    /**
     * Third body variant for profile updates. Java picks among the updateUserProfile overloads by
     * the body argument's static type.
     */
    @POST("/{path}")
    Observable<UserProfileResult> updateUserProfile(@Path(value = "path", encoded = true) String path, @Body UserProfileRequest userProfileRequest);

    /**
     * Retrofit discards the response body for Void, so success can only be read from the Response
     * status code.
     */
    @GET("/{path}")
    Call<Void> getPhoneVerificationCodeConfirmationWithCall(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * The body is decoded into whatever the converter builds for a plain Object, which leaves the
     * caller without a typed result.
     */
    @POST("/{path}")
    Call<Object> postUserTimeZone(@Path(value = "path", encoded = true) String path, @Body UpdateTimeZoneRequest updateTimeZoneRequest);

    //Journey

    @POST("/{path}")
    Observable<ChallengeParticipant> addChallengeParticipant(@Path(value = "path", encoded = true) String path, @Body ChallengeParticipant request);


    /**
     * Sends only the nested ChallengeParticipantCustom part as the body, but decodes the full
     * ChallengeParticipant from the response.
     */
    @POST("/{path}")
    Observable<ChallengeParticipant> postHideChallengeNotifications(@Path(value = "path", encoded = true) String path, @Body ChallengeParticipant.ChallengeParticipantCustom challengeParticipant);

    @GET("/{path}")
    Observable<ChallengeParticipantResult> getChallengeParticipant(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Whole-URL form; the path-plus-map overload below decodes into the same result type.
     */
    @GET
    Observable<ChallengeParticipantResult> getChallengeParticipants(@Url String path);

    @GET("/{path}")
    Observable<ChallengeParticipantResult> getChallengeParticipants(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @POST("/{path}")
    Observable<SocialChallenge> updateChallenge(@Path(value = "path", encoded = true) String path, @Body UpdateChallengeRequest params);

    /**
     * Path-only overload returning one SocialChallenge. The overload below, with a map, decodes a
     * ChallengesResult list, so the path must match the chosen shape.
     */
    @GET("/{path}")
    Observable<SocialChallenge> getChallenge(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<ChallengesResult> getChallenge(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<ChallengesResult> getChallenges(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking create: the new SocialChallenge is returned directly, or the call fails in the
     * caller's thread.
     */
    @POST("/{path}")
    SocialChallenge createChallenge(@Path(value = "path", encoded = true) String path, @Body CreateChallengeRequest params);

    @GET("/{path}")
    Observable<ChallengeTeamsResult> getTeams(@Path(value = "path", encoded = true) String path);

    @GET
    Observable<ChallengeTeam> getTeam(@Url String path);

    /**
     * The Map body is serialized by the converter, each entry becoming one field. It is blocking,
     * like the ChallengeTeam-body overload below.
     */
    @POST("/{path}")
    ChallengeTeam createChallengeTeam(@Path(value = "path", encoded = true) String path, @Body Map<String, String> params);

    @POST("/{path}")
    ChallengeTeam createChallengeTeam(@Path(value = "path", encoded = true) String path, @Body ChallengeTeam params);

    /**
     * Observable counterpart of the Map-body createChallengeTeam, using the same template and body
     * form.
     */
    @POST("/{path}")
    Observable<ChallengeTeam> createChallengeTeamWithObservable(@Path(value = "path", encoded = true) String path, @Body Map<String, String> params);


    /**
     * Sends the whole ChallengeTeam as the body and emits the team as the server returns it.
     */
    @POST("/{path}")
    Observable<ChallengeTeam> updateChallengeTeam(@Path(value = "path", encoded = true) String path, @Body ChallengeTeam params);

    @GET("/{path}")
    Observable<ChallengeTeamsResult> getChallengeTeams(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking media list; getChallengeMediaAsync below sends the same request as an Observable.
     */
    @GET("/{path}")
    MediumListResult getChallengeMediaSync(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Because the type is Response<ResponseBody>, HTTP error statuses arrive through onNext as a
     * Response; only I/O failures reach onError. The caller must check isSuccessful() or code(),
     * and the raw body is left undecoded.
     */
    @DELETE("/{path}")
    Observable<Response<ResponseBody>> deleteItem(@Path(value = "path", encoded = true) String path);

    /**
     * Blocking delete whose body is decoded into a plain Object by the converter.
     */
    @DELETE("/{path}")
    Object deleteItemWithoutObservable(@Path(value = "path", encoded = true) String path);

    /**
     * Shares the template and return type of deleteItemWithoutObservable; only the path the caller
     * passes differs.
     */
    @DELETE("/{path}")
    Object deleteItemMediaWithoutObservable(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<MediumListResult> getChallengeMediaAsync(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> parameters);

    /**
     * Same template and result type as getChallengeMediaAsync and getImages, so the path alone
     * tells them apart.
     */
    @GET("/{path}")
    Observable<MediumListResult> getMedium(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //User permissions

    @POST("/{path}")
    Observable<RelationResult> acceptFriend(@Path(value = "path", encoded = true) String path, @Body AcceptFriendRequest params);

    /**
     * Like deleteItem, it emits the raw Response, so a failed status must be checked by the caller
     * rather than caught as an error.
     */
    @DELETE("/{path}")
    Observable<Response<ResponseBody>> cancelFriendRelation(@Path(value = "path", encoded = true) String path);

    /**
     * The generic return type keeps RelationResult as the element type of the decoded BaseResult.
     */
    @GET("/{path}")
    Observable<BaseResult<RelationResult>> getRelations(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @POST("/{path}")
    Observable<Circle> postCircle(@Path(value = "path", encoded = true) String path, @Body Circle request);

    /**
     * Posts a Permission body under the caller's path and emits the decoded Permission.
     */
    @POST("/{path}")
    Observable<Permission> postCirclePermission(@Path(value = "path", encoded = true) String path, @Body Permission request);

    @GET("/{path}")
    Observable<FollowerResult> getUserLeaders(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<FollowerResult> getUserFollowers(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Whole-URL overload of getUserFollowers, taking no separate params map.
     */
    @GET
    Observable<FollowerResult> getUserFollowers(@Url String path);

    /**
     * The FollowerBody is both the request body and the decoded response type.
     */
    @POST("/{path}")
    Observable<FollowerBody> addLeader(@Path(value = "path", encoded = true) String path, @Body FollowerBody body);

    /** The legal check of the signed-in user; its status says whether the legal fields are complete. */
    @GET("/{path}")
    Observable<Response<ResponseBody>> getLegalCheck(@Path(value = "path", encoded = true) String path);

    /**
     * Decodes a single FollowerBody, while getFollowResource below decodes a FollowerResult from a
     * path alone.
     */
    @GET("/{path}")
    Observable<FollowerBody> getFollower(@Path(value = "path", encoded = true) String path);

    @GET("/{path}")
    Observable<FollowerResult> getFollowResource(@Path(value = "path", encoded = true) String path);

    //Feelings

    @POST("/{path}")
    Observable<Feelings> postMeFeelings(@Path(value = "path", encoded = true) String path, @Body com.ralnoto.tracker.legacy.model.beans.Feelings feelings);

    /**
     * A primitive int, so the limit parameter is always sent and cannot be left out; 20 becomes
     * ?limit=20.
     */
    @GET("/{path}")
    Observable<MeFeelingsResult> getUserFeelings(@Path(value = "path", encoded = true) String path, @Query("limit") int limit);

    //Images

    @GET("/{path}")
    Observable<MediumListResult> getImages(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking counterpart of getImages, with the same template and params handling.
     */
    @GET("/{path}")
    MediumListResult getImagesWithoutObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * The MediaParameter is serialized by the body converter, for example to JSON.
     */
    @POST("/{path}")
    Observable<Medium> uploadImage(@Path(value = "path", encoded = true) String path, @Body MediaParameter mediaParameter);

    /**
     * Blocking form of the MediaParameter upload, returning the decoded Medium directly.
     */
    @POST("/{path}")
    Medium uploadImageWithoutObservable(@Path(value = "path", encoded = true) String path, @Body MediaParameter mediaVideoParameter);

    /**
     * A RequestBody is passed to OkHttp unchanged, skipping the converter. Its own content type,
     * for example a file or multipart body built by the caller, is what gets sent.
     */
    @POST("/{path}")
    Observable<Medium> uploadImage(@Path(value = "path", encoded = true) String path, @Body RequestBody mediaParameter);

    /**
     * Blocking form of the raw RequestBody upload; the body is likewise sent without conversion.
     */
    @POST("/{path}")
    Medium uploadImageWithoutObservable(@Path(value = "path", encoded = true) String path, @Body RequestBody mediaVideoParameter);

    //Goals

    @POST("/{path}")
    Observable<BMIDatum> addBMI(@Path(value = "path", encoded = true) String path, @Body BMIRequest bmi);

    /**
     * Listing counterpart of addBMI; the params entries become the query string.
     */
    @GET("/{path}")
    Observable<BMIsResult> getBMIs(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Posts a BloodworkRequest and emits the stored BloodworkDatum.
     */
    @POST("/{path}")
    Observable<BloodworkDatum> addBloodwork(@Path(value = "path", encoded = true) String path, @Body BloodworkRequest request);

    @GET("/{path}")
    Observable<BloodworksResult> getBloodworks(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Posts one blood pressure entry; getBloodPressures below lists entries with query params.
     */
    @POST("/{path}")
    Observable<BloodPressureDatum> addBloodpressure(@Path(value = "path", encoded = true) String path, @Body BloodpressureEntryRequest bloodpressureEntryRequest);

    @GET("/{path}")
    Observable<BloodpressuresResult> getBloodPressures(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Posts one heart rate entry and emits the decoded HeartrateDatum.
     */
    @POST("/{path}")
    Observable<HeartrateDatum> addHeartrate(@Path(value = "path", encoded = true) String path, @Body HeartrateEntryRequest heartrateEntryRequest);

    @GET("/{path}")
    Observable<HeartratesResult> getHeartRates(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * One of two addWeight overloads, chosen by the request type. Both decode a Weight.
     */
    @POST("/{path}")
    Observable<Weight> addWeight(@Path(value = "path", encoded = true) String path, @Body RegistrationWeightRequest request);

    /**
     * The WeightRequest overload; it shares the template and response type of the
     * RegistrationWeightRequest one.
     */
    @POST("/{path}")
    Observable<Weight> addWeight(@Path(value = "path", encoded = true) String path, @Body WeightRequest request);

    /**
     * Decodes into CompletedGoalsCount; the params entries become query parameters.
     */
    @GET("/{path}")
    Observable<CompletedGoalsCount> getCompletedGoalsCount(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //Body

    @POST("/{path}")
    Observable<com.ralnoto.tracker.legacy.model.beans.Body> addBody(@Path(value = "path", encoded = true) String path, @Body BodyRequest addBody);

    /**
     * The Observable list of bodies; addBody and uploadBody post the same BodyRequest type.
     */
    @GET("/{path}")
    Observable<UserBodyResult> getBodiesObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Sends the same BodyRequest type as addBody but decodes an UploadUserBodyResult instead of a
     * Body.
     */
    @POST("/{path}")
    Observable<UploadUserBodyResult> uploadBody(@Path(value = "path", encoded = true) String path, @Body BodyRequest uploadUserBodyReq);

    //Comparison
    @GET("/{path}")
    Observable<ComparisonResult> getComparisonHealthScore(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //Trackers
    @DELETE("/{path}")
    Completable deleteDevice(@Path(value = "path", encoded = true) String path);

    /**
     * The Device is both the body and the decoded response.
     */
    @POST("/{path}")
    Observable<Device> postDevices(@Path(value = "path", encoded = true) String path, @Body Device request);

    /**
     * The list is serialized as one array, and an empty list still sends a request with an empty
     * array. The response is decoded as a list of strings.
     */
    @POST("/{path}")
    Observable<List<String>> postSamples(@Path(value = "path", encoded = true) String path, @Body List<Sample> samples);

    /**
     * Shares its body and response types with uploadWorkout below; only the caller's path
     * separates a step update from a workout upload.
     */
    @POST("/{path}")
    Observable<UserMove> updateWorkoutSteps(@Path(value = "path", encoded = true) String path, @Body UploadWorkoutRequest request);

    /**
     * Posts an UploadWorkoutRequest and emits the resulting UserMove.
     */
    @POST("/{path}")
    Observable<UserMove> uploadWorkout(@Path(value = "path", encoded = true) String path, @Body UploadWorkoutRequest uploadWorkoutRequest);

    @GET("/{path}")
    Observable<UserMovesResult> getStepsFromMoves(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking moves query; getMovesObservable sends the same kind of request lazily.
     */
    @GET("/{path}")
    UserMovesResult getMoves(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Whole-URL overload, so the query is read from the URL string itself.
     */
    @GET
    Observable<UserMovesResult> getMovesObservable(@Url String path);

    @GET("/{path}")
    Observable<UserMovesResult> getMovesObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Another blocking moves fetch; it differs from getMoves only in the path and params the
     * caller passes.
     */
    @GET("/{path}")
    UserMovesResult getMovesForLiveMap(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Decodes a single UserMove rather than a UserMovesResult list.
     */
    @GET("/{path}")
    Observable<UserMove> getUserMove(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Posts a PostSleepRequest and emits the decoded SleepsDatum.
     */
    @POST("/{path}")
    Observable<SleepsDatum> uploadSleep(@Path(value = "path", encoded = true) String path, @Body PostSleepRequest request);

    /**
     * Blocking nutrition query built from a path and params.
     */
    @GET("/{path}")
    NutritionResult getNutrition(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking whole-URL overload of getNutrition.
     */
    @GET
    NutritionResult getNutrition(@Url String path);

    /**
     * Lazy Observable variant of the path-plus-params nutrition query.
     */
    @GET("/{path}")
    Observable<NutritionResult> getNutritionObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Posts the nutrition request; the response type, PostNutritionResult, differs from the query
     * type NutritionResult.
     */
    @POST("/{path}")
    Observable<PostNutritionResult> uploadNutritions(@Path(value = "path", encoded = true) String path, @Body PostNutritionRequest postNutritionRequest);

    /**
     * Blocking lifestyle list; getLifestylesObservable is its lazy twin.
     */
    @GET("/{path}")
    LifestylesResult getLifestyles(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @GET("/{path}")
    Observable<LifestylesResult> getLifestylesObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Blocking lifestyle upload, returning the decoded LifestyleResult or failing in the caller.
     */
    @POST("/{path}")
    LifestyleResult uploadLifestyle(@Path(value = "path", encoded = true) String path, @Body PostLifestylesRequest postLifestylesRequest);

    /**
     * Observable twin of uploadLifestyle, with the same body and response types.
     */
    @POST("/{path}")
    Observable<LifestyleResult> uploadLifestyleObservable(@Path(value = "path", encoded = true) String path, @Body PostLifestylesRequest postLifestylesRequest);

    /**
     * The first of three getUserHealthScore overloads, chosen by argument list: a params map, a
     * single int limit, or the path alone.
     */
    @GET("/{path}")
    Observable<UserHealthScoreResult> getUserHealthScore(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * The int limit is always sent as ?limit=n.
     */
    @GET("/{path}")
    Observable<UserHealthScoreResult> getUserHealthScore(@Path(value = "path", encoded = true) String path, @Query("limit") int limit);

    /**
     * Path-only overload; no query parameters are added.
     */
    @GET("/{path}")
    Observable<UserHealthScoreResult> getUserHealthScore(@Path(value = "path", encoded = true) String path);

    /**
     * Blocking whole-URL fetch of the health score.
     */
    @GET
    UserHealthScoreResult getUserHS(@Url String url);

    /**
     * Blocking path-plus-params form of getUserHS.
     */
    @GET("/{path}")
    UserHealthScoreResult getUserHS(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //Summary
    @GET
    Observable<SummariesResult> getSummaries(@Url String url);

    /**
     * Path-plus-params overload of getSummaries, emitting the whole SummariesResult.
     */
    @GET("/{path}")
    Observable<SummariesResult> getSummaries(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Decodes a single nested SummaryItem rather than the whole SummariesResult.
     */
    @GET("/{path}")
    Observable<SummariesResult.SummaryItem> getSummary(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //Loyalty

    @GET("/{path}")
    Observable<BaseResult<StubOrgEmployeeModel>> getOrgEmployees(@Path(value = "path", encoded = true) String path);

    /**
     * Employees decoded into EmployeesResult, while getOrgEmployees above uses a generic
     * BaseResult.
     */
    @GET("/{path}")
    Observable<EmployeesResult> getEmployeesObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    //Availability

    @GET("/{path}")
    Booking getBooking(@Path(value = "path", encoded = true) String path);

    /**
     * Lazy sleep list built from a path and params.
     */
    @GET("/{path}")
    Observable<SleepsResult> getSleepsObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * Whole-URL overload of getSleepsObservable.
     */
    @GET
    Observable<SleepsResult> getSleepsObservable(@Url String url);

    //Achievements

    @GET
    Observable<PostObject> getUserAchievement(@Url String path);

    /**
     * Lists achievements as a PostObjectResult; getUserAchievement above fetches one PostObject by
     * whole URL.
     */
    @GET("/{path}")
    Observable<PostObjectResult> getUserAchievements(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> map);

    /**
     * The response is decoded into a plain Object, so its shape is left to the converter.
     */
    @POST("/{path}")
    Observable<Object> postCoachSettings(@Path(value = "path", encoded = true) String path, @Body SaveCoachSettingsRequest request);


    /**
     * Blocking fetch of provider data; failures reach the caller directly.
     */
    @GET("/{path}")
    ProviderResult getProviderResultWithoutObservable(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    /**
     * The String body goes through whichever converter accepts String. The raw Response is
     * emitted, so the status must be checked by the caller.
     */
    @POST("/{path}")
    Observable<Response<ResponseBody>> pullConnectionData(@Path(value = "path", encoded = true) String path, @Body String body);

    /**
     * Same body and response handling as pullConnectionData, under the path the caller supplies.
     */
    @POST("/{path}")
    Observable<Response<ResponseBody>> completeConnection(@Path(value = "path", encoded = true) String path, @Body String body);

    /**
     * The body is form-encoded as redirectUri=<value> with application/x-www-form-urlencoded, and
     * Retrofit omits the field when redirectUri is null. Wrapping the result in Response exposes
     * the status and headers. On an error status body() is null and the error content is in
     * errorBody().
     */
    @FormUrlEncoded
    @POST("/{path}")
    Observable<Response<InitConnectionResult>> initializeConnection(@Path(value = "path", encoded = true) String path, @Field("redirectUri") String redirectUri);

    //link

    @POST("/{path}")
    Observable<ConnectionDatum> createConnection(@Path(value = "path", encoded = true) String path, @Body ConnectionDatum connectionDatum);

}
