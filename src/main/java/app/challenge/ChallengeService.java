/*
 * Reads and changes social challenges, their participants, teams, permissions and media through
 * the user REST client, returning RxJava observables to its callers. Most calls start from a
 * resource already in hand (the API root, the current user profile, a challenge, a group or a
 * team), look up a named link on it with LinkParser, and request that path. Listings are paged
 * through RxSchedulers with a page limit of 250, and challenge and team lookups pass through
 * QueryCache keyed by request type and ids. Joining posts a new participant and, on a conflict,
 * reuses the user's deleted participant record for that challenge. Some steps call the client
 * synchronously, such as media loading, the seen-time update and the header image upload, so that
 * work runs on the calling thread.
 */
package app.challenge;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.ChallengeLeaderboardUser;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeamsResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.Custom;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.GroupsResult;
import com.ralnoto.tracker.legacy.model.beans.MediaParameter;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.Name;
import com.ralnoto.tracker.legacy.model.beans.Permission;
import com.ralnoto.tracker.legacy.model.beans.PermissionsResult;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.Team;
import com.ralnoto.tracker.legacy.model.beans.UpdateChallengeRequest;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.beans.custom.Tenant;
import com.ralnoto.tracker.legacy.model.beans.custom.TenantResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.rest.RestUser;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.OptionalValue;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UriPathUtils;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.net.links.LinkParser;
import app.net.links.MediaTypes;
import app.net.links.NetworkClients;

import app.challenge.feed.PhotoChallengeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Response;

import app.resources.AppConfig;
import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * Singleton built on ApiService; getRoot, getUserProfile, getUserProfilesById and getTenant come
 * from the base class and start most chains here.
 */
public class ChallengeService extends ApiService {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ChallengeService instance;
    /**
     * Collects the object id of each participant, which is the id of the challenge it belongs to
     * (keepChallengeParticipants compares the same field with the challenge id). Returns null, not
     * an empty list, when there are no participants, so callers wrap it with emptyIfNull or check
     * it with isCollectionEmpty.
     */
    @Nullable
    private static List<String> extractSubjectIds(ChallengeParticipantResult participants) {
        List<ChallengeParticipant> data = participants.getData();
        if(data != null && !data.isEmpty()) {
            List<String> out = new ArrayList<>();
            for (ChallengeParticipant item : data) {
                out.add(item.getObject().getId());
            }
            return out;
        }
        return null;
    }
    /**
     * Predicate for removeMatching in sortChallengeTeams, so null entries are dropped before the
     * comparator sees them.
     */
    private static boolean isNullTeam(ChallengeTeam t) {
        return t == null;
    }
    /**
     * Takes the display name of the first profile; a null or empty result gives the placeholder
     * user name string instead of an error.
     */
    private static String extractDisplayName(UserProfilesResult users) throws Exception {
        if (users == null || !SafeValues.isNotEmpty(users.getData())) {
            return MainApplication.getInstance().getString(StringIds.placeholderUserName);
        }
        UserProfileResult result = (UserProfileResult) users.getData().get(0);
        return result.getDisplayName();
    }
    /**
     * Takes the name of the first tenant; a null or empty result falls back to the default creator
     * name string.
     */
    private static String extractTenantName(TenantResult tenantsResult) throws Exception {
        if (tenantsResult == null || !SafeValues.isNotEmpty(tenantsResult.getData())) {
            return MainApplication.getInstance().getString(StringIds.defaultCreatorName);
        }
        Tenant tenant = (Tenant) tenantsResult.getData().get(0);
        return tenant.getName();
    }

    /**
     * Maps each participant to its subject id, keeping order and duplicates; a participant with no
     * subject throws.
     */
    @NonNull
    public static List<String> extractUserIds(List<ChallengeParticipant> participants) {
        List<String> userIds = new ArrayList<>();
        for (ChallengeParticipant participant : participants) {
            userIds.add(participant.getSubject().getId());
        }
        return userIds;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ChallengeService getInstance() {

        if (instance == null) {
            synchronized (ChallengeService.class) {
                if (instance == null) {
                    instance = new ChallengeService();
                }
            }
        }

        return instance;
    }

    /**
     * Counts challenges the user does not take part in. For example, challenges with ids a, b, c
     * and participation ids [b] leave [a, c] after removeAll, so 2 is emitted; a result with no
     * data emits 0.
     */
    private static ObservableSource<Integer> countNewChallenges(Collection<String> participantChallengeIds, ChallengesResult challengesResult)
            throws Exception {
        List<SocialChallenge> challenges = challengesResult.getData();
        if (challenges != null) {
            // mapNonNull drops challenges whose id is null, so they are not counted.
            List<String> challengeIds = CollectionUtils.mapNonNull(challenges, SocialChallenge::getId);
            challengeIds.removeAll(participantChallengeIds);
            return Observable.just(Integer.valueOf(challengeIds.size()));
        }
        return Observable.just(Integer.valueOf(0));
    }

    /**
     * Page loader for getRootPermissions; the params passed by the pager are forwarded to the
     * request.
     */
    private static Observable getGroupPermissions(String url, Map params) {
        return NetworkClients.getInstance().getUser().getUserPermissionForGroup(url, params);
    }

    /**
     * Page loader for fetchGroupPermissions; it sends the first map it is given, the extra
     * parameters, and not the per-page map.
     */
    private static Observable fetchPermissionsForGroup(Map params, String url, Map extraParams) {
        return NetworkClients.getInstance().getUser().getUserPermissionForGroup(url, params);
    }

    /**
     * Pages through every permission linked from the API root, 250 per request, and emits the
     * merged PermissionsResult.
     */
    private static ObservableSource getRootPermissions(final RootResult result) throws Exception {
        String url = LinkParser.findDecodedPath(result.getLinks(), "http://fenveria.com/rels#permissions");
        Map extraParams = new HashMap<>();
        extraParams.put("limit", String.valueOf(250));
        return RxSchedulers.loadAllWithParams(url, (nextUrl, params) ->
                        ChallengeService.getGroupPermissions(nextUrl, params),
                new PermissionsResult(),
                extraParams);
    }
    /**
     * Same paging as getRootPermissions, but over the permissions link of the given group, with
     * the caller's parameters.
     */
    private static ObservableSource fetchGroupPermissions(final Map extraParams, final Group group) throws Exception {
        String url = LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#permissions");
        return RxSchedulers.loadAllWithParams(url, (url12, params) ->
                        fetchPermissionsForGroup(extraParams, url12, params),
                new PermissionsResult(),
                extraParams);
    }

    /**
     * Returns the first permission that ChallengeUtils matches to the user, or Permission.empty()
     * when the result or its data is null or nothing matches, so callers get a value rather than
     * null.
     */
    private Permission findPermission(@NonNull String userId, PermissionsResult result) {
        if (result != null && result.getData() != null) {
            List<Permission> permissions = result.getData();
            for (Permission permission : permissions) {
                if (ChallengeUtils.isPermissionForUser(userId, permission)) {
                    return permission;
                }
            }
        }
        return Permission.empty();
    }

    /**
     * Matches on the permission's recipient id only; permissions with no recipient are skipped,
     * and an empty list gives Permission.empty().
     */
    private static Permission findPermissionForRecipient(String userId, PermissionsResult result) throws Exception {
        List<Permission> data = result.getData();
        if (SafeValues.isCollectionEmpty(data)) {
            return Permission.empty();
        }
        for (Permission permission : data) {
            if (permission.getRecipient() != null && permission.getRecipient().getId().equals(userId)) {
                return permission;
            }
        }
        return Permission.empty();
    }

    /**
     * Success callback for syncChallengeSeenTime, which needs a consumer but has nothing to do
     * with the updated profile.
     */
    private static void noopResult(UserProfileResult userProfileResult) throws Exception {

    }

    /**
     * Both of these wrappers delegate to findPermission; they differ only in the call sites that
     * use them.
     */
    private Permission findPermissionForUser(final String userId, final PermissionsResult result)
            throws Exception {
        return findPermission(userId, result);
    }

    private Permission findPermissionForSubject(String userId, final PermissionsResult results)
            throws Exception {
        return findPermission(userId, results);
    }

    /**
     * Asks the server for the group's permissions filtered to this recipient with recipientIds,
     * then picks that recipient's entry locally, falling back to Permission.empty().
     */
    private static ObservableSource fetchGroupPermissionForUser(final String userId,
            Group group) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("recipientIds", userId);
        String decodedPath = LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#permissions");
        return NetworkClients.getInstance().getUser()
                .getUserPermissionForGroup(decodedPath, params)
                .map(result -> findPermissionForRecipient(userId, result));
    }

    /**
     * Only the first participant of the list is updated, so callers filter the list to one
     * challenge first. A missing custom block is created so the flag can be set, and the whole
     * custom object is posted to the participant's self link.
     */
    private static ObservableSource setHideNotifications(boolean hide, ChallengeParticipantResult result)
            throws Exception {
        if (result == null || result.getData() == null || result.getData().isEmpty()) {
            AppLog.logInfo("Challenge participant absent");
            // Emits a blank participant instead of an error so the join stream still completes
            // when the user has no participant record.
            return Observable.just(new ChallengeParticipant.Builder().build());
        }
        ChallengeParticipant participant = (ChallengeParticipant) result.getData().get(0);
        Custom custom = participant.getCustom() == null ? new Custom() : participant.getCustom();
        custom.setHideNotifications(hide);
        String url = LinkParser.findDecodedPath(participant.getLinks(), "self");
        ChallengeParticipant.ChallengeParticipantCustom participantCustom =
                new ChallengeParticipant.ChallengeParticipantCustom(custom);
        return NetworkClients.getInstance().getUser().postHideChallengeNotifications(url, participantCustom);
    }

    /**
     * Emits an empty OptionalValue when there is no participant, and false when the participant
     * has no custom block.
     */
    private static ObservableSource fetchHideNotifications(final ChallengeParticipantResult result)
            throws Exception {
        if (result == null || result.getData() == null || result.getData().isEmpty()) {
            AppLog.logInfo("Challenge participant absent");
            return Observable.just(new OptionalValue());
        }
        ChallengeParticipant participant = (ChallengeParticipant) result.getData().get(0);
        boolean hide = participant.getCustom() != null && participant.getCustom().isHideNotifications();
        return Observable.just(Boolean.valueOf(hide)).map(OptionalValue::new);
    }

    /**
     * Removes, in place, every participant whose object is missing or whose object id differs from
     * the challenge id, and returns the same result object; a null result or data passes through
     * unchanged.
     */
    private static ChallengeParticipantResult keepChallengeParticipants(final SocialChallenge challenge,
            final ChallengeParticipantResult result) {
        if (result != null && result.getData() != null) {
            Iterator<ChallengeParticipant> iterator = result.getData().iterator();
            while (iterator.hasNext()) {
                com.ralnoto.tracker.legacy.model.beans.Object object = iterator.next().getObject();
                if (object == null || !TextUtils.equals(object.getId(), challenge.getId())) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Emits true when any participant's subject id equals the profile id; a null or empty list
     * emits false.
     */
    private static ObservableSource checkParticipantExists(final UserProfileResult result,
            final ChallengeParticipantResult participantResult) throws Exception {
        List<ChallengeParticipant> participants = participantResult.getData();
        if (participants == null || participants.isEmpty()) {
            return Observable.just(Boolean.FALSE);
        }
        for (ChallengeParticipant participant : participants) {
            if (participant.getSubject().getId().equals(result.getId())) {
                return Observable.just(Boolean.TRUE);
            }
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * These three adapters match the page-loader shape that RxSchedulers expects; each ignores the
     * url argument and sends only the map.
     */
    private Observable fetchUserProfilesPage(String url, Map map) {
        return fetchUserProfilesByMap(map);
    }

    private Observable fetchChallengesPage(String url, Map map) {
        return fetchChallengesForMap(map);
    }

    private Observable<ChallengesResult> fetchChallengesPageForIds(String url, Map map) {
        return fetchChallengesForMap(map);
    }

    /**
     * Requests user profiles from the root's users link with the given query parameters.
     */
    private static ObservableSource fetchUserProfiles(final Map map, RootResult root) throws Exception {
        return NetworkClients.getInstance().getUser().getUserProfiles(LinkParser.findDecodedPath(root.getLinks(), "http://fenveria.com/rels#users"), map);
    }

    /**
     * Like fetchPermissionsForGroup, sends the caller's map and ignores the per-page map.
     */
    private static Observable fetchPermissionsPageForGroup(Map params, String url, Map pageParams) {
        return NetworkClients.getInstance().getUser().getUserPermissionForGroup(url, params);
    }

    /**
     * loadChallengeMedia does its network calls when it is called, so the loop fills each
     * challenge's media even though the observables it returns are not subscribed here.
     */
    public Observable<ChallengesResult> prepareChallenges(@NonNull ChallengesResult challenges) {
        // create media links to display images
        if (!SafeValues.isCollectionEmpty(challenges.getData())) {
            for (SocialChallenge challenge : challenges.getData()) {
                loadChallengeMedia(challenge);
            }
        }
        return Observable.just(challenges);
    }

    /**
     * Requests challenges from the root's challenges link with the given query parameters.
     */
    private static ObservableSource fetchChallengesForRoot(Map map, RootResult root)
            throws Exception {
        return NetworkClients.getInstance().getUser().getChallenges(LinkParser.findDecodedPath(root.getLinks(), "http://fenveria.com/rels#challenges"), map);
    }

    /**
     * Wraps the request in QueryCache under GET_CHALLENGE and the single id, then unwraps the
     * first challenge; an empty or null result fails the stream with IllegalArgumentException.
     */
    private static ObservableSource fetchChallengeById(Map<String, String> map, String challengeId, RootResult root)
            throws Exception {
        return QueryCache.instance.loadByIds(NetworkClients.getInstance().getUser()
                .getChallenge(LinkParser.findDecodedPath(root.getLinks(), "http://fenveria.com/rels#challenges"), map), FetchRequest.GET_CHALLENGE, Collections.singletonList(challengeId), map)
                .map(result -> extractSingleChallenge(result));
    }

    /**
     * Throws rather than returning null, so a missing challenge reaches the subscriber's onError.
     */
    private static SocialChallenge extractSingleChallenge(final ChallengesResult challengesResult)
            throws Exception {
        if (challengesResult == null) {
            throw new IllegalArgumentException("Cannot get challenge");
        }

        List<SocialChallenge> data = challengesResult.getData();
        if (SafeValues.isCollectionEmpty(data)) {
            throw new IllegalArgumentException("Cannot get challenge");
        }
        final SocialChallenge challenge = data.get(0);
        if (challenge == null) {
            throw new IllegalArgumentException("Challenge is null");
        }
        return challenge;
    }

    /**
     * Loads the participants inside the challenge's time window and sets the user's status on the
     * same challenge object before emitting it.
     */
    private Observable<SocialChallenge> refreshChallengeStatus(final @NonNull SocialChallenge challenge) {
        return getParticipantsResult(challenge).flatMap(result -> createChallengeStatusObservable(challenge, result));
    }

    private static ObservableSource createChallengeStatusObservable(final SocialChallenge challenge, final ChallengeParticipantResult result)
            throws Exception {
        return Observable.create(emitter -> emitChallengeStatus(result, challenge, emitter));
    }

    /**
     * Resets the challenge to PENDING and not a participant, then marks it ACCEPTED if any
     * participant's object id equals the challenge id. An ended challenge becomes FINISHED
     * whatever the participation.
     */
    private static void emitChallengeStatus(final ChallengeParticipantResult result,
            final SocialChallenge challenge,
            final ObservableEmitter emitter) throws Exception {
        List<ChallengeParticipant> participants = result.getData();
        challenge.setStatus(SocialChallenge.Status.PENDING);
        challenge.setUserParticipant(false);
        if (SafeValues.isNotEmpty(participants)) {
            for (ChallengeParticipant participant : participants) {
                if (TextUtils.equals(participant.getObject().getId(), challenge.getId())) {
                    challenge.setStatus(SocialChallenge.Status.ACCEPTED);
                    challenge.setUserParticipant(true);
                }
            }
        }
        // Runs after the loop so FINISHED overrides ACCEPTED.
        if (ChallengeUtils.isChallengeEnded(challenge)) {
            challenge.setStatus(SocialChallenge.Status.FINISHED);
        }
        emitter.onNext(challenge);
        emitter.onComplete();
    }

    /**
     * Lists challenges shared with the given subject through the sharingSubjectIds filter on the
     * root's challenges link.
     */
    private static ObservableSource fetchChallengeBySharing(final String tenantId, RootResult rootResult)
            throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("sharingSubjectIds", tenantId);
        String challenges = LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#challenges");
        return NetworkClients.getInstance().getUser().getChallenge(challenges, params);
    }

    /**
     * Page loader for fetchChallengeTeams.
     */
    private static Observable fetchChallengeTeams(String url, Map map) {
        return NetworkClients.getInstance().getUser().getChallengeTeams(url, map);
    }

    /**
     * With a null comparator the list is returned as it is, null entries included; with a
     * comparator, nulls are removed first so the comparator never receives one.
     */
    private static ObservableSource sortChallengeTeams(Comparator comparator, ChallengeTeamsResult result)
            throws Exception {
        List teams = result.getData();
        if (SafeValues.isCollectionEmpty(teams)) {
            return Observable.just(result);
        }
        if (comparator != null) {
            CollectionUtils.removeMatching(teams, team -> isNullTeam((ChallengeTeam) team));
            Collections.sort(teams, comparator);
        }
        return Observable.just(result);
    }

    /**
     * Follows the self link of the participant's team; a participant without a team throws here.
     */
    private static ObservableSource fetchParticipantTeam(final ChallengeParticipant challengeParticipant)
            throws Exception {
        String self = LinkParser.findDecodedPath(challengeParticipant.getTeam().getLinks(), "self");
        return NetworkClients.getInstance().getUser().getTeam(self);
    }

    /**
     * Loads all of the challenge's participants, emits them one by one, and keeps those whose
     * subject is the current user. An empty participant list fails the stream rather than
     * completing empty.
     */
    private static Observable<ChallengeParticipant> fetchChallengeTeamMembers(final SocialChallenge challenge,
            final UserProfileResult currentUser) throws Exception {
        String participants = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#challengeparticipants");

        return RxSchedulers.loadAllWithParams(participants,
                (url, params) -> fetchParticipantsWithParams(url, params),
                new ChallengeParticipantResult(), new HashMap<>())
                .flatMap(result -> emitParticipants(result))
                .filter(participant -> isSameSubject(currentUser, participant));
    }

    /**
     * Page loader for fetchParticipantsOfChallenge; argument order is changed to match
     * fetchParticipantsByIds.
     */
    private Observable fetchParticipantsPage(Map params, SocialChallenge challenge, String url) {
        return fetchParticipantsByIds(url, params, challenge);
    }

    /**
     * Page loader for fetchChallengeTeamMembers.
     */
    private static Observable<ChallengeParticipantResult> fetchParticipantsWithParams(String url, Map params) {
        return NetworkClients.getInstance().getUser().getChallengeParticipants(url, params);
    }

    /**
     * An empty participant list becomes an error so fetchCurrentUserTeam reports a failure instead
     * of completing with no team.
     */
    private static ObservableSource<ChallengeParticipant> emitParticipants(final ChallengeParticipantResult result)
            throws Exception {
        return SafeValues.isCollectionEmpty(result.getData()) ? Observable.error(new Throwable("Challenge does not have any participants")) :
                Observable.fromIterable(result.getData());
    }

    /**
     * A participant with no subject throws here.
     */
    private static boolean isSameSubject(final UserProfileResult currentUser,
            final ChallengeParticipant participant) throws Exception {
        return participant.getSubject().getId().equals(currentUser.getId());
    }

    /**
     * Looks up one team by id under the root's challenge teams link.
     */
    private static ObservableSource fetchChallengeTeam(String teamId, RootResult root)
            throws Exception {
        String url = LinkParser.findDecodedPath(root.getLinks(), "http://fenveria.com/rels#challengeteams");
        return NetworkClients.getInstance().getUser().getChallengeTeam(url, teamId);
    }

    /**
     * Sorts teams in place by their natural order; the team type must be Comparable or the sort
     * throws.
     */
    private static ObservableSource sortTeamsIfNeeded(ChallengeTeamsResult result) throws Exception {
        List teams = result.getData();
        if (SafeValues.isNotEmpty(teams)) {
            Collections.sort(teams);
        }
        return Observable.just(result);
    }

    /**
     * Requests the current user's participants from the profile's challenge participants link with
     * the given filters.
     */
    private static ObservableSource fetchParticipantsForProfile(Map map, UserProfileResult profile) throws Exception {
        String participantsPath = LinkParser.findDecodedPath(profile.getLinks(), "http://fenveria.com/rels#challengeparticipants");
        return NetworkClients.getInstance().getUser().getChallengeParticipants(participantsPath, map);
    }

    /**
     * Looks up participants by id under the root's challenge participants link.
     */
    private static ObservableSource fetchParticipantByIds(Map map, RootResult root) throws Exception {
        String url = LinkParser.findDecodedPath(root.getLinks(), "http://fenveria.com/rels#challengeparticipants");
        return NetworkClients.getInstance().getUser().getChallengeParticipant(url, map);
    }

    /**
     * Unites the two lists through a HashSet, so challenges equal under their equals method appear
     * once and the original order is lost; only the left result's links are kept. For example,
     * left [a, b] and right [b, c] give [a, b, c] in hash order, then sorted when a comparator is
     * given.
     */
    private static ChallengesResult unionChallengeResults(final Comparator comparator, final ChallengesResult left,
            final ChallengesResult right)
            throws Exception {
        Set<SocialChallenge> challenges = new HashSet<>();
        ChallengesResult.Builder resultBuilder = new ChallengesResult.Builder();
        if (left != null && left.getData() != null) {
            challenges.addAll(left.getData());
            resultBuilder.links(left.getLinks());
        }
        if (right != null && right.getData() != null) {
            challenges.addAll(right.getData());
        }
        List<SocialChallenge> result = new ArrayList<>(challenges);
        if (comparator != null && SafeValues.isNotEmpty(result)) {
            Collections.sort(result, comparator);
        }
        resultBuilder.data(result);
        return resultBuilder.build();
    }

    /**
     * Loads the challenge's participants including deleted ones and checks whether the given user
     * is among them.
     */
    private ObservableSource checkDeletedParticipant(final SocialChallenge challenge,
            final UserProfileResult result) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("deleted", String.valueOf(true));
        return fetchParticipantsOfChallenge(challenge, params)
                .flatMap(participantResult -> checkParticipantExists(result, participantResult));
    }

    /**
     * Builds a user participant for this profile with an empty object and posts it; a 409 reply is
     * handed to recoverParticipantError, which reuses the deleted record.
     */
    private ObservableSource addParticipantForUser(final SocialChallenge challenge,
            final UserProfileResult result) throws Exception {
        Subject subject = new Subject.SubjectBuilder().id(result.getId()).kind("user").build();
        ChallengeParticipant participant = new ChallengeParticipant.Builder().subject(subject).
                object(new com.ralnoto.tracker.legacy.model.beans.Object()).
                build();
        return addParticipantToChallenge(challenge, participant)
                .onErrorResumeNext(recoverParticipantError(challenge, participant));
    }

    /**
     * True only for ACCEPTED; a FINISHED status returns false through the first equality check.
     */
    @NonNull
    public static boolean isActiveStatus(@Nullable SocialChallenge.Status status) {
        return status != null && status.equals(SocialChallenge.Status.ACCEPTED) && !status.equals(SocialChallenge.Status.FINISHED);
    }

    /**
     * Same participant as addParticipantForUser, but a failed post reaches the subscriber with no
     * conflict recovery.
     */
    private ObservableSource addParticipantWithoutError(final SocialChallenge challenge,
            final UserProfileResult result) throws Exception {
        Subject subject = new Subject.SubjectBuilder().id(result.getId()).kind("user").build();


        ChallengeParticipant participant = new ChallengeParticipant.Builder().subject(subject).
                object(new com.ralnoto.tracker.legacy.model.beans.Object()).
                build();
        return addParticipantToChallenge(challenge, participant);
    }

    /**
     * Finds the current user's participant in the filtered list and deletes it through its self
     * link. A missing user id, an empty list or no match each fail the stream with
     * IllegalArgumentException, and ids are compared ignoring case.
     */
    private static ObservableSource deleteCurrentUserParticipant(ChallengeParticipantResult result)
            throws Exception {
        List<ChallengeParticipant> participants = result.getData();
        String currentUserId = OwnershipUtils.getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return Observable.error(new IllegalArgumentException("User id is null"));
        }
        if (SafeValues.isCollectionEmpty(participants)) {
            return Observable.error(new IllegalArgumentException("Participants is null"));
        }
        ChallengeParticipant currentParticipant = null;
        for (ChallengeParticipant participant : participants) {
            if (participant.getSubject().getId().equalsIgnoreCase(currentUserId)) {
                currentParticipant = participant;
                break;
            }
        }
        if (currentParticipant == null) {
            return Observable.error(new IllegalArgumentException("Cannot find participant with proper id"));
        }
        String participantPath = LinkParser.findDecodedPath(currentParticipant.getLinks(), "self");
        return NetworkClients.getInstance().getUser().deleteItem(participantPath);
    }

    /**
     * Like addParticipantForUser, with a team reference of kind challengeteam added so the user
     * joins that team.
     */
    private ObservableSource addTeamParticipantForUser(final ChallengeTeam team,
            final SocialChallenge challenge,
            final UserProfileResult result) throws Exception {
        Subject subject = new Subject.SubjectBuilder().id(result.getId()).kind("user").build();
        Team teamObject = new Team.TeamBuilder().id(team.getId()).kind("challengeteam").build();
        ChallengeParticipant participant = new ChallengeParticipant.Builder().subject(subject).
                team(teamObject).subject(subject).
                object(new com.ralnoto.tracker.legacy.model.beans.Object()).
                build();
        return addParticipantToChallenge(challenge, participant)
                .onErrorResumeNext(recoverParticipantError(challenge, participant));
    }

    /**
     * A 400 reply on the retry post is turned into a JOIN_TO_ANOTHER_TEAM challenge error; any
     * other error passes through unchanged.
     */
    private static ObservableSource handleJoinTeamError(Throwable throwable) throws Exception {
        if (RxSchedulers.isHttpError(throwable, 400)) {
            throwable = new ChallengeUtils.ChallengeException(ChallengeUtils.ErrorCode.JOIN_TO_ANOTHER_TEAM);
        }
        return Observable.error(throwable);
    }

    /**
     * Team join without conflict recovery; errors reach the subscriber as they are.
     */
    private ObservableSource addTeamParticipantWithoutError(final ChallengeTeam team,
            final SocialChallenge challenge,
            final UserProfileResult result) throws Exception {
        Subject subject = new Subject.SubjectBuilder().id(result.getId()).kind("user").build();
        Team teamObject = new Team.TeamBuilder().id(team.getId()).kind("challengeteam").build();

        ChallengeParticipant participant = new ChallengeParticipant.Builder().subject(subject).
                team(teamObject).subject(subject).
                object(new com.ralnoto.tracker.legacy.model.beans.Object()).
                build();

        return addParticipantToChallenge(challenge, participant);
    }

    /**
     * Stores the seen time in the local settings; if the application instance is null, nothing is
     * stored.
     */
    private static void storeChallengeSeenTime(String value) throws Exception {
        MainApplication application = MainApplication.getInstance();
        if (application != null) {
            application.getSettings().setChallengesSeenTime(value);
        }
    }

    /**
     * Runs on a subscription thread and blocks on a synchronous profile read. The cached copy of
     * the profile url is removed first so the read returns the server's current custom values.
     */
    private static ObservableSource<UserProfileResult> updateChallengeSeenTime(final String value, RootResult result)
            throws Exception {
        String userProfilePath = LinkParser.findDecodedPath(result.getLinks(), "http://fenveria.com/rels#user");
        // We are removing the cache of this URL so that we can be certain of having the correct
        // user custom value
        NetworkClients.getInstance().removeCacheUrl(LinkParser.join("https://api.wellbeing.example", userProfilePath));
        // A null profile from this synchronous call throws, which ends the stream with an error.
        UserProfileResult profile = NetworkClients.getInstance().getUser().getUserWithoutObservable(userProfilePath);
        UserProfileResult.UserProfileResultCustom userCustom = new UserProfileResult.UserProfileResultCustom(profile.getCustom());

        if (userCustom.getCustom() == null) {
            // We need to set custom to something non null first
            userCustom.setCustom(new Custom());
        }

        Observable<UserProfileResult> currentProfile = NetworkClients.getInstance().getUserNoRetry().updateUserProfileCustom(LinkParser.findDecodedPath(result.getLinks(), "http://fenveria.com/rels#user"), userCustom);

        // When the stored seen time already equals the new value, the prepared update is replaced
        // by the profile just read, so no request is sent.
        if (value.equals(userCustom.getCustom().getChallengeSeenTime())) {
            // Already up to date, no update is sent
            currentProfile = Observable.just(profile);
        } else {
            userCustom.getCustom().setChallengeSeenTime(value);
        }

        // Runs on completion in both branches, so local settings follow the server value even when
        // no update was needed.
        currentProfile = currentProfile.doOnComplete(() -> storeChallengeSeenTime(value));

        return currentProfile;
    }

    /**
     * Returns the right-hand list minus every challenge in the left list, sorted when a comparator
     * is given; left challenges are not added. For example, left [a] and right [a, b, c] give [b,
     * c]. The right list is changed in place, and an empty right result is returned as it is.
     */
    private static ChallengesResult mergeChallengeResults(Comparator comparator, ChallengesResult left,
            ChallengesResult right)
            throws Exception {
        List rightChallenges = right.getData();
        if (SafeValues.isCollectionEmpty(rightChallenges)) {
            return right;
        }
        List<SocialChallenge> leftChallenges = left.getData();
        if (SafeValues.isCollectionEmpty(leftChallenges)) {
            if (comparator != null) {
                Collections.sort(rightChallenges, comparator);
            }
            return right;
        }
        rightChallenges.removeAll(leftChallenges);
        if (comparator != null && !rightChallenges.isEmpty()) {
            Collections.sort(rightChallenges, comparator);
        }
        return right;
    }

    /**
     * Requests the profile's participants filtered by the time-window parameters built in
     * fetchParticipantsInRange.
     */
    private static ObservableSource fetchParticipantsInRangeForProfile(Map param,
            UserProfileResult result) throws Exception {
        String participants = LinkParser.findDecodedPath(result.getLinks(), "http://fenveria.com/rels#challengeparticipants");
        return NetworkClients.getInstance().getUser().getChallengeParticipants(participants, param);
    }

    /**
     * Posts the participant to the challenge's participants link.
     */
    private Observable<ChallengeParticipant> addParticipantToChallenge(@NonNull SocialChallenge challenge,
            @NonNull ChallengeParticipant participant) {
        String participantPath = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#challengeparticipants");
        return addChallengeParticipant(participantPath, participant);
    }

    private Observable<ChallengeParticipant> addChallengeParticipant(final @NonNull String url,
            @NonNull final ChallengeParticipant participant) {
        return NetworkClients.getInstance().getUser().addChallengeParticipant(url, participant);
    }

    /**
     * A 409 means the user already had a participant record for this challenge, so the deleted
     * records are loaded and the new participant is posted to the matching record's self link. Any
     * other error is re-emitted.
     */
    private Observable recoverConflictParticipant(final SocialChallenge challenge,
            final ChallengeParticipant toAdd,
            final Throwable error) throws Exception {
        if (RxSchedulers.isHttpError(error, 409)) {
            // we have a conflict! User was a participants of the Challenge before.
            //updating
            Map<String, String> params = new HashMap(1);
            params.put("deleted", "true");
            return fetchParticipantsForChallenge(challenge, params)
                    .flatMap(result -> retryAddParticipant(challenge, toAdd, result));
        }
        return Observable.error(error);
    }

    /**
     * Used with onErrorResumeNext so that the conflict handling runs only when the first post
     * fails.
     */
    @NonNull
    private Function<Throwable, Observable<? extends ChallengeParticipant>> recoverParticipantError(
            @NonNull final SocialChallenge challenge,
            final ChallengeParticipant toAdd) {
        return error -> recoverConflictParticipant(challenge, toAdd, error);
    }

    /**
     * Looks for the record whose object id equals the challenge id; an empty list or no match
     * fails with IllegalArgumentException, and records with a missing object or id are skipped.
     */
    private ObservableSource retryAddParticipant(final SocialChallenge challenge,
            final ChallengeParticipant toAdd,
            final ChallengeParticipantResult result) throws Exception {
        List<ChallengeParticipant> list = result.getData();
        if (SafeValues.isCollectionEmpty(list)) {
            return Observable.error(new IllegalArgumentException("List of participants is null"));
        }
        ChallengeParticipant foundItem = null;
        for (ChallengeParticipant item : list) {
            com.ralnoto.tracker.legacy.model.beans.Object object = item.getObject();
            if (object != null && object.getId() != null) {
                if (object.getId().equals(challenge.getId())) {
                    foundItem = item;
                    break;
                }
            }
        }
        if (foundItem == null) {
            return Observable.error(new IllegalArgumentException("Cannot find proper challenge participant"));
        }
        // Posting to the old record's self link reuses it instead of creating a new participant.
        String self = LinkParser.findDecodedPath(foundItem.getLinks(), "self");
        return addChallengeParticipant(self, toAdd)
                .onErrorResumeNext((Throwable error) -> handleJoinTeamError(error));
    }

    /**
     * The medium with this id, looked up in the root's media collection; an empty value when there
     * is none. Written from its callers (the comments screen, the photo hook tab).
     */
    public Observable<OptionalValue<Medium>> fetchMedium(@NonNull String mediumId) {
        // The id is passed as the ids filter, and only the first medium of the result is kept.
        Map<String, String> params = new HashMap<>();
        params.put("ids", mediumId);
        return getRoot()
                .flatMap(root -> NetworkClients.getInstance().getUser()
                        .getMedium(LinkParser.findDecodedPath(root.getLinks(), "http://fenveria.com/rels#media"), params))
                .map(result -> new OptionalValue<>(SafeValues.firstOrDefault(result.getData(), null)));
    }

    /**
     * Blocks on a synchronous media request for header media and appends what it finds to the
     * challenge's existing media list, then emits the challenge.
     */
    public Observable<SocialChallenge> loadHeaderMedia(@NonNull SocialChallenge challenge) {
        String url = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#media");
        Map<String, String> params = new HashMap<>();
        params.put("types", "header");
        params.put("object", String.valueOf(true));

        // A null result or empty data leaves the media list unchanged.
        BaseResult result = NetworkClients.getInstance().getUser().getChallengeMediaSync(url, params);
        if (result != null && !SafeValues.isCollectionEmpty(result.getData())) {
            challenge.getMedia().addAll(result.getData());
        }
        return Observable.just(challenge);
    }

    /**
     * The media request here and the one inside loadHeaderMedia both run when this method is
     * called, not on subscription. The returned stream emits the same challenge object twice, once
     * from just and once from loadHeaderMedia.
     */
    public Observable<SocialChallenge> loadChallengeMedia(@NonNull SocialChallenge challenge) {
        // Photo challenges without media get all of their media, deleted ones included
        if (challenge.isPhotoChallenge() && PhotoChallengeUtils.findLatestOwnMedium(challenge) == null) {
            String url = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#media");
            Map<String, String> params = new HashMap<>();
            params.put("deleted", String.valueOf(true));
            BaseResult result = NetworkClients.getInstance().getUser().getChallengeMediaSync(url, params);
            if (result != null && !SafeValues.isCollectionEmpty(result.getData())) {
                challenge.setMedia(result.getData());
            }
        }
        // Header media are appended after any reset by setMedia above, so they are not
        // overwritten.
        return Observable.just(challenge).concatWith(loadHeaderMedia(challenge));
    }

    /**
     * The challenge ids from the participant result are removed from the fetched challenges, so
     * only challenges without a participation are counted.
     */
    private Observable<Integer> countChallengesAfter(final Map params,
            final ChallengeParticipantResult result) throws Exception {
        Collection resultList = SafeValues.emptyIfNull(extractSubjectIds(result));
        return fetchChallengesForMap(params).flatMap(challenges -> countNewChallenges(resultList, challenges));
    }

    /**
     * Loads the participants at the given url; the current profile is fetched first but not used
     * in the request.
     */
    public Observable<ChallengeParticipantResult> fetchParticipantsForUser(@NonNull String url) {
        return getUserProfile().flatMap(profile -> fetchParticipantsForUser(url, profile));
    }

    /**
     * Same as the single-argument form, with query parameters added to the request.
     */
    public Observable<ChallengeParticipantResult> fetchParticipantsForUser(@NonNull String url,
            @NonNull Map<String, String> params) {
        return getUserProfile().flatMap(profile -> fetchParticipantsForUser(url, params, profile));
    }

    private static ObservableSource fetchParticipantsForUser(String url, UserProfileResult profile) throws Exception {
        return NetworkClients.getInstance().getUser().getChallengeParticipants(url);
    }

    private static ObservableSource fetchParticipantsForUser(String url, final Map params,
            final UserProfileResult profile) throws Exception {
        return NetworkClients.getInstance().getUser().getChallengeParticipants(url, params);
    }

    /**
     * Lists challenges from the root's challenges link with the given filters.
     */
    private Observable<ChallengesResult> fetchChallengesForMap(final Map params) {
        return getRoot().flatMap(root -> fetchChallengesForRoot(params, root));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Current-user participants whose start and end match this challenge's within one second, with
     * no extra filters.
     */
    public Observable<ChallengeParticipantResult> getParticipantsResult(@NonNull SocialChallenge challenge) {
        return fetchParticipantsForChallenge(challenge, Collections.emptyMap());
    }

    /**
     * Emits true when the current user has a deleted or active participant record in the
     * challenge's time window.
     */
    public Observable<Boolean> checkDeletedChallengeParticipant(final SocialChallenge challenge) {
        return ApiService.getInstance().getUserProfile()
                .flatMap(profile -> checkDeletedParticipant(challenge, profile));
    }

    /**
     * The id is only checked for emptiness; the request lists every permission under the root's
     * permissions link without filtering by user.
     */
    public Observable<PermissionsResult> fetchPermissionsForUser(@NonNull String id) {
        if (TextUtils.isEmpty(id)) {
            return Observable.error(new IllegalArgumentException("User id cannot be null"));
        }
        return getRoot()
                .flatMap(root -> getRootPermissions(root));
    }

    /**
     * Only challenges whose sharing ChallengeUtils reports as group sharing are accepted; the
     * permissions of the sharing group are then paged in full.
     */
    public Observable<PermissionsResult> getGroupPermissionsForUser(@NonNull SocialChallenge challenge,
            @NonNull String id) {
        if (TextUtils.isEmpty(id)) {
            return Observable.error(new IllegalArgumentException("User id cannot be null"));
        }
        if (challenge != null && ChallengeUtils.hasGroupSharing(challenge)) {
            Map<String, String> params = new HashMap<>();
            params.put("limit", String.valueOf(250));
            return fetchChallengeGroup(challenge).flatMap(group -> fetchGroupPermissions(params, group));
        }
        return Observable.error(new IllegalArgumentException("Challenge should be created by group"));
    }

    /**
     * This emits whether notifications are hidden for the first participant of this challenge. An
     * empty value comes back when there are none.
     */
    public Observable<OptionalValue<Boolean>> fetchTeamForChallenge(final SocialChallenge challenge) {
        // Only participants of this challenge are kept before the first one is read.
        return getParticipantsResult(challenge)
                .subscribeOn(NetworkClients.ioScheduler())
                .flatMap(result -> fetchHideNotifications(keepChallengeParticipants(challenge, result)));
    }

    /**
     * Lists challenges from the current profile's challenges link with the given filters.
     */
    public Observable<ChallengesResult> fetchChallengesByMap(Map<String, String> params) {
        return getUserProfile().flatMap(profile -> fetchChallengesForUser(params, profile));
    }

    /**
     * Current profile's participants matching the given filters.
     */
    private Observable<ChallengeParticipantResult> fetchParticipantsForMap(@NonNull Map<String, String> extraParams) {
        return getUserProfile().flatMap(currentUser -> fetchParticipantsForProfile(extraParams, currentUser));
    }

    /**
     * Sorts the challenge list in place inside the subscription, so the sort happens when the
     * result is emitted; a null comparator leaves the order unchanged.
     */
    private ObservableSource sortChallengesObservable(final Comparator comparator, final ChallengesResult result) {
        return Observable.create(new ObservableOnSubscribe<ChallengesResult>() {

            @Override
            public void subscribe(ObservableEmitter<ChallengesResult> emitter) throws Exception {
                if (comparator != null) {
                    List challenges = result.getData();
                    if (SafeValues.isNotEmpty(challenges)) {
                        Collections.sort(challenges, comparator);
                    }
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    /**
     * Uses the participants' challenge ids to load the challenges in id batches with the same
     * filters; no participations give an empty result without a request.
     */
    private ObservableSource fetchChallengesByParticipants(final Map params,
            final Comparator comparator,
            final ChallengeParticipantResult result) throws Exception {
        List<String> ids = extractSubjectIds(result);
        if (SafeValues.isCollectionEmpty(ids)) {
            return ChallengesResult.emptyObservable();
        }

        // Copied so the batch loader gets its own map.
        Map<String, String> extraParams = new HashMap<>(params);
        return RxSchedulers.loadByIds((url, params1) ->
                fetchChallengesPageForIds(url, params1), new ChallengesResult(), extraParams, ids)
                .flatMap(challenges -> sortChallengesObservable(comparator, challenges));
    }

    /**
     * Parses the challenge's UTC start and end times; a parse failure is returned as an error
     * stream instead of being thrown to the caller.
     */
    private Observable<ChallengeParticipantResult> fetchParticipantsForChallenge(@NonNull final SocialChallenge challenge,
            @NonNull final Map<String, String> extraParams) {
        Date from;
        Date to;
        try {
            from = new Date(DateUtils2.parseUtcCalendar(challenge.getStartTime()).getTimeInMillis());
            to = new Date(DateUtils2.parseUtcCalendar(challenge.getEndTime()).getTimeInMillis());
        } catch (Exception e) {
            return Observable.error(e);
        }
        return fetchParticipantsInRange(from,
                to,
                extraParams);
    }

    /**
     * Builds a window of one second on each side of both dates, so participants are matched by
     * challenge times rather than by challenge id.
     */
    private Observable<ChallengeParticipantResult> fetchParticipantsInRange(final Date from,
            final Date to,
            @NonNull final Map<String, String> extraParams) {
        // Both start and end times are matched within one second
        Map<String, String> params = new HashMap<>(extraParams);
        // For example, a start of 10:00:00 gives startFrom 09:59:59 and startBefore 10:00:01; the
        // end time gets the same pair as endFrom and endBefore.
        params.put("startFrom",
                DateUtils2.formatIsoUtc(new DateTime(from).minusSeconds(1).toDate()));
        params.put("startBefore",
                DateUtils2.formatIsoUtc(new DateTime(from).plusSeconds(1).toDate()));
        params.put("endFrom",
                DateUtils2.formatIsoUtc(new DateTime(to).minusSeconds(1).toDate()));
        params.put("endBefore", DateUtils2.formatIsoUtc(new DateTime(to).plusSeconds(1).toDate()));
        params.put("limit", String.valueOf(250));
        return getUserProfile().flatMap(currentUser -> fetchParticipantsInRangeForProfile(params, currentUser));
    }

    /**
     * Requests challenges from the profile's challenges link with the given filters.
     */
    private static ObservableSource fetchChallengesForUser(Map params, UserProfileResult profile) throws Exception {
        String challengesPath = LinkParser.findDecodedPath(profile.getLinks(), "http://fenveria.com/rels#challenges");
        return NetworkClients.getInstance().getUser().getChallenges(challengesPath, params);
    }

    /**
     * Profile lookup under the root's users link with caller-supplied filters such as ids.
     */
    public Observable<UserProfilesResult> fetchUserProfilesByMap(@NonNull final Map<String, String> params) {
        return getRoot().flatMap(rootResult -> fetchUserProfiles(params, rootResult));
    }

    /**
     * Loads the group permissions for the challenge, then picks the subject's entry with
     * findPermission; errors from the group check pass through.
     */
    public Observable<Permission> fetchPermissionForUser(@NonNull SocialChallenge challenge,
            @NonNull String subjectId) {
        return getGroupPermissionsForUser(challenge, subjectId)
                .map(result -> findPermissionForSubject(subjectId, result));
    }

    /**
     * Pages through all of the group's permissions, 250 per request, then picks the subject's
     * entry, falling back to Permission.empty().
     */
    public Observable<Permission> fetchGroupPermissionForSubject(@NonNull String subjectId, @NonNull Group group) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(250));
        Observable<PermissionsResult> permissions = RxSchedulers.loadAllWithParams(
                LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#permissions"),
                (url, pageParams) -> fetchPermissionsPageForGroup(params, url, pageParams),
                new PermissionsResult(), params);
        return permissions.map(result -> findPermissionForUser(subjectId, result));
    }

    /**
     * Follows the self link of the challenge's subject as a group, so it only makes sense for
     * group-shared challenges.
     */
    @Deprecated
    public Observable<Group> fetchChallengeGroup(@NonNull SocialChallenge challenge) {
        return NetworkClients.getInstance().getUser().getGroup(LinkParser.findDecodedPath(challenge.getSubject().getLinks(),
                "self"));
    }

    /**
     * Loads every team of the challenge, 250 per page, through QueryCache under
     * GET_CHALLENGE_TEAMS keyed by the challenge id, then sorts them by natural order.
     */
    public Observable<ChallengeTeamsResult> fetchChallengeTeams(@NonNull SocialChallenge challenge) {
        Map<String, String> params = new HashMap<>(1);
        params.put("limit", Integer.toString(250));
        String teams = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#challengeteams");
        Observable<ChallengeTeamsResult> observable = RxSchedulers.loadAllWithParams(teams, (url, params1) ->
                fetchChallengeTeams(url, params1),
                new ChallengeTeamsResult(), params);

        // Sorting happens after the cache, so cached and fresh results are sorted the same way.
        return QueryCache.instance.loadByFilter(observable, FetchRequest.GET_CHALLENGE_TEAMS, challenge.getId(), params)
                .flatMap(result -> sortTeamsIfNeeded(result));
    }

    /**
     * A second sort with the given comparator replaces the natural order; a null comparator keeps
     * the natural order.
     */
    public Observable<ChallengeTeamsResult> fetchChallengeTeamsSorted(@NonNull SocialChallenge challenge,
            @Nullable final Comparator<ChallengeTeam> comparator) {
        return fetchChallengeTeams(challenge).flatMap(result -> sortChallengeTeams(comparator, result));
    }

    /**
     * Emits the team of each participant record that belongs to the current user, one request per
     * record.
     */
    public Observable<ChallengeTeam> fetchCurrentUserTeam(@NonNull SocialChallenge challenge) {
        return getUserProfile().flatMap(profile -> fetchChallengeTeamMembers(challenge, profile))
                .flatMap(participant -> fetchParticipantTeam(participant));
    }

    /**
     * The caller's map is copied before the limit is added, so it is not changed; a null map is
     * accepted.
     */
    public Observable<ChallengeParticipantResult> fetchParticipantsOfChallenge(@NonNull SocialChallenge challenge,
            @Nullable Map<String, String> extraParams) {
        Map<String, String> params = SafeValues.copyOfMap(extraParams);
        params.put("limit", String.valueOf(250));
        return RxSchedulers.loadAll(url -> fetchParticipantsPage(params, challenge, url), new ChallengeParticipantResult());
    }

    /**
     * The first page has an empty url and is requested from the challenge link with extraParams;
     * later pages are requested from the url alone.
     */
    private Observable<ChallengeParticipantResult> fetchParticipantsByIds(@NonNull String url,
            @NonNull Map<String, String> extraParams,
            @NonNull SocialChallenge challenge) {

        if (TextUtils.isEmpty(url)) {
            String participants = LinkParser.findDecodedPath(challenge.getLinks(), "http://fenveria.com/rels#challengeparticipants");
            return NetworkClients.getInstance().getUser().getChallengeParticipants(participants, extraParams);
        }
        return NetworkClients.getInstance().getUser().getChallengeParticipants(url);
    }

    /**
     * The hide flag is set on the first participant of this challenge and posted to its self link.
     * With no participant, an empty participant is emitted and nothing is posted.
     */
    public Observable<ChallengeParticipant> joinChallenge(SocialChallenge challenge, boolean hideNotifications) {
        // The returned participant is the result of the post, or a blank participant when none
        // exists.
        return getParticipantsResult(challenge)
                .subscribeOn(NetworkClients.ioScheduler())
                .flatMap(result -> setHideNotifications(hideNotifications, keepChallengeParticipants(challenge, result)));
    }

    /**
     * Pairs each participant with the profile that has its subject id, or with a placeholder
     * profile when none matches. The LinkedHashSet keeps participant order and drops entries that
     * the leaderboard type considers equal.
     */
    public List<ChallengeLeaderboardUser> buildLeaderboard(@NonNull List<ChallengeParticipant> challengeParticipants,
            @NonNull List<UserProfileResult> users) {
        Set<ChallengeLeaderboardUser> leaderboardUserSet = new LinkedHashSet<>();
        for (ChallengeParticipant participant : challengeParticipants) {
            Subject subject = participant.getSubject();
            // An empty profile list would skip the inner loop entirely, so placeholders are added
            // here instead.
            if (users.isEmpty()) {
                addLeaderboardUser(leaderboardUserSet,
                        createPlaceholderProfile(subject.getId()),
                        participant);
                continue;
            }
            // A placeholder is added only on the last index without a match. For example, with
            // profiles [u1, u2] and subject u3, index 0 fails, index 1 fails and is last, so u3
            // gets a placeholder.
            for (int i = 0; i < users.size(); i++) {
                UserProfileResult userProfileResult = users.get(i);
                if (subject.getId().equals(userProfileResult.getId())) {
                    addLeaderboardUser(leaderboardUserSet, userProfileResult, participant);
                    break;
                } else if (i == users.size() - 1) {
                    // No profile matches this subject
                    addLeaderboardUser(leaderboardUserSet,
                            createPlaceholderProfile(subject.getId()),
                            participant);
                }
            }
        }

        return new ArrayList<>(leaderboardUserSet);
    }

    /**
     * Builds one leaderboard row from the profile and the participant and adds it to the set.
     */
    private void addLeaderboardUser(@NonNull Set<ChallengeLeaderboardUser> leaderboardUserSet,
            UserProfileResult userProfileResult,
            @NonNull ChallengeParticipant participant) {
        Object objectRank = participant.getRank();
        // A null rank becomes an empty string; other ranks are converted with String.valueOf.
        String rank = objectRank != null ? (String.valueOf(objectRank)) : "";
        String id = userProfileResult.getId();
        String name = userProfileResult.getDisplayName() != null ?
                userProfileResult.getDisplayName() : null;
        List<Double> values = participant.getValues();
        // Only the first value counts as the score; no values gives a null score.
        Double scores = SafeValues.isNotEmpty(values) ? values.get(0) : null;
        String subjectId = participant.getSubject() != null ? participant.getSubject().getId() : "";
        Team currentTeam = participant.getTeam();
        // A null valid flag on the profile is treated as false, which includes every placeholder
        // profile.
        boolean valid = SafeValues.booleanOrDefault(userProfileResult.getValid(), Boolean.FALSE);
        ChallengeLeaderboardUser user = new ChallengeLeaderboardUser(rank,
                id,
                name,
                scores,
                subjectId,
                valid);

        user.setTeam(currentTeam);
        leaderboardUserSet.add(user);
    }

    /**
     * A profile with only the id and the placeholder user name as first name, for participants
     * without a matching profile.
     */
    private UserProfileResult createPlaceholderProfile(final String id) {
        Name.Builder builder = new Name.Builder();
        builder.firstName(MainApplication.getInstance().getString(StringIds.placeholderUserName));
        return new UserProfileResult.UserProfileResultBuilder().name(builder.build()).id(id).build();
    }

    /**
     * Joins with conflict recovery; the mode flag is true here.
     */
    public Observable<ChallengeParticipant> joinChallengeAsUser(@NonNull SocialChallenge challenge) {
        return getParticipantByMode(challenge, true);
    }

    /**
     * True selects the join with 409 recovery, false the plain post.
     */
    private Observable<ChallengeParticipant> getParticipantByMode(@NonNull SocialChallenge challenge,
            boolean joinAsUser) {
        if (joinAsUser) {
            return getParticipantWithUser(challenge);
        }
        return getParticipantWithoutUser(challenge);
    }

    /**
     * A challenge without an id fails before any request.
     */
    private Observable<ChallengeParticipant> getParticipantWithUser(@NonNull final SocialChallenge challenge) {
        if (TextUtils.isEmpty(challenge.getId())) {
            return Observable.error(new IllegalArgumentException("Challenge id cannot be null"));
        }
        return ApiService.getInstance().getUserProfile().flatMap(result -> addParticipantForUser(challenge, result));
    }

    /**
     * Same id check, then the plain post without recovery.
     */
    private Observable<ChallengeParticipant> getParticipantWithoutUser(@NonNull final SocialChallenge challenge) {
        if (TextUtils.isEmpty(challenge.getId())) {
            return Observable.error(new IllegalArgumentException("Challenge id cannot be null"));
        }
        return ApiService.getInstance().getUserProfile()
                .flatMap(result -> addParticipantWithoutError(challenge, result));
    }

    /**
     * Team join with conflict recovery.
     */
    public Observable<ChallengeParticipant> joinChallengeTeam(@NonNull SocialChallenge challenge,
            @NonNull ChallengeTeam team) {
        return getTeamParticipantByMode(challenge, team, true);
    }

    /**
     * Same mode switch as getParticipantByMode, for team joins.
     */
    private Observable<ChallengeParticipant> getTeamParticipantByMode(@NonNull SocialChallenge challenge,
            @NonNull ChallengeTeam team,
            boolean joinAsUser) {
        if (joinAsUser) {
            return getTeamParticipantWithUser(challenge, team);
        }
        return getTeamParticipantWithoutUser(challenge, team);
    }

    /**
     * A challenge without an id fails before any request; the team is not checked.
     */
    private Observable<ChallengeParticipant> getTeamParticipantWithUser(@NonNull final SocialChallenge challenge,
            @NonNull ChallengeTeam team) {
        if (TextUtils.isEmpty(challenge.getId())) {
            return Observable.error(new IllegalArgumentException("Challenge id cannot be null"));
        }
        return ApiService.getInstance().getUserProfile()
                .flatMap(result -> addTeamParticipantForUser(team, challenge, result));
    }

    /**
     * Same id check, then the team post without recovery.
     */
    private Observable<ChallengeParticipant> getTeamParticipantWithoutUser(@NonNull final SocialChallenge challenge,
            @NonNull ChallengeTeam team) {
        if (TextUtils.isEmpty(challenge.getId())) {
            return Observable.error(new IllegalArgumentException("Challenge id cannot be null"));
        }
        return ApiService.getInstance().getUserProfile()
                .flatMap(result -> addTeamParticipantWithoutError(team, challenge, result));
    }

    /**
     * Only participant records of this challenge are searched for the current user.
     */
    public Observable<Response> leaveChallenge(@NonNull SocialChallenge challenge) {
        return getParticipantsResult(challenge).flatMap(result -> deleteCurrentUserParticipant(keepChallengeParticipants(challenge, result)));
    }

    /**
     * Same checks as getGroupPermissionsForUser, but the server filters by recipient and the
     * matching permission is emitted.
     */
    public Observable<Permission> fetchPermissionForGroupUser(@NonNull SocialChallenge challenge,
            @NonNull String id) {
        if (TextUtils.isEmpty(id)) {
            return Observable.error(new IllegalArgumentException("User id cannot be null"));
        } else if (challenge == null || !ChallengeUtils.hasGroupSharing(challenge)) {
            return Observable.error(new IllegalArgumentException("Challenge should be created by group"));
        }
        return fetchChallengeGroup(challenge).flatMap(group -> fetchGroupPermissionForUser(id, group));
    }

    /**
     * Posts the team name as a form field to the challenge's teams link.
     */
    public Observable<ChallengeTeam> createChallengeTeam(@NonNull String name,
            @NonNull SocialChallenge challenge) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        return NetworkClients.getInstance().getUser().createChallengeTeamWithObservable(LinkParser.findDecodedPath(challenge
                .getLinks(), "http://fenveria.com/rels#challengeteams"), params);
    }

    /**
     * Looks up a team by id through the root links.
     */
    public Observable<ChallengeTeam> fetchChallengeTeamById(@NonNull final String id) {
        return getRoot().flatMap(rootResult -> fetchChallengeTeam(id, rootResult));
    }

    /**
     * Sends the whole team object to its self link.
     */
    public Observable<ChallengeTeam> updateChallengeTeam(@NonNull final ChallengeTeam team) {
        String self = LinkParser.findDecodedPath(team.getLinks(),
                "self");

        return NetworkClients.getInstance().getUser().updateChallengeTeam(self, team);
    }

    /**
     * Deletes the team through its self link and emits the raw response.
     */
    public Observable<Response<ResponseBody>> deleteChallengeTeam(@NonNull ChallengeTeam team) {
        String self = LinkParser.findDecodedPath(team.getLinks(),
                "self");

        return NetworkClients.getInstance().getUser().deleteItem(self);
    }

    /**
     * Deletes the challenge through its self link and emits the raw response.
     */
    public Observable<Response<ResponseBody>> deleteChallenge(@NonNull SocialChallenge challenge) {
        String self = LinkParser.findDecodedPath(challenge.getLinks(),
                "self");

        return NetworkClients.getInstance().getUser().deleteItem(self);
    }

    /**
     * Profiles are requested in chunks of at most batch ids, 1 to 50 per request, and the pages
     * are merged into one result.
     */
    public Observable<UserProfilesResult> fetchUserProfilesInBatches(@NonNull final Map<String, String> params,
            @NonNull final List<String> ids,
            @IntRange(from = 1L, to = 50L) int batch) {
        return RxSchedulers.loadByIdsInChunks((url, extraParams) -> fetchUserProfilesPage(url, extraParams),
                new UserProfilesResult(),
                params,
                ids,
                batch);
    }

    /**
     * Loads the groups named by the sharing subjects; challenges without sharing complete with no
     * item.
     */
    public Observable<GroupsResult> fetchSharingGroups(@NonNull final SocialChallenge challenge) {
        final Sharing sharing = challenge.getSharing();
        if (sharing != null) {
            List<String> subjectIds = CollectionUtils.mapNonNull(SafeValues.emptyIfNull(sharing.getSubjects()), Subject::getId);
            return new GroupRepository().loadGroups(subjectIds);
        }
        return Observable.empty();
    }

    /**
     * Loads the current user's participants with the filters, then the challenges they belong to
     * with the same filters, sorted by the comparator.
     */
    private Observable<ChallengesResult> fetchSortedParticipantChallenges(@NonNull Map<String, String> participantsParams,
            @Nullable Comparator<SocialChallenge> comparator) {
        return fetchParticipantsForMap(participantsParams)
                .flatMap(result -> fetchChallengesByParticipants(participantsParams, comparator,
                        result));
    }

    /**
     * Active means not deleted and ending today or later; with show-before enabled, only
     * challenges whose show time has passed are included.
     */
    public Observable<ChallengesResult> fetchActiveChallenges(@IntRange(from = 1L, to = 250L) int limit,
            @Nullable Comparator<SocialChallenge> comparator) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(limit));
        params.put("endFrom", DateUtils2.getStartOfTodayIso());
        params.put("deleted", "false");
        if (AppConfig.isShowBeforeEnabled()) {
            params.put("showBefore", DateUtils2.getNowIsoString());
        }
        return fetchSortedParticipantChallenges(params, comparator);
    }

    /**
     * Single challenge without media loading.
     */
    public Observable<SocialChallenge> fetchChallengeById(@NonNull String id) {
        return fetchChallengeWithMedia(id, false);
    }

    /**
     * An empty id list returns an empty result without a request; otherwise ids are loaded in
     * batches and cached under GET_CHALLENGES.
     */
    public Observable<ChallengesResult> fetchChallengesByIds(@NonNull List<String> ids) {
        if (SafeValues.isCollectionEmpty(ids)) {
            return Observable.just(new ChallengesResult());
        }
        // No filters are sent besides the ids added by the batch loader.
        Map extraParams = new HashMap<>();
        Observable<ChallengesResult> observable = RxSchedulers.loadByIds((url, params1) ->
                fetchChallengesPage(url, params1),
                new ChallengesResult(), extraParams, ids);
        return QueryCache.instance.loadByIds(observable, FetchRequest.GET_CHALLENGES, ids, extraParams);
    }

    /**
     * Challenges shared with the given subject.
     */
    public Observable<ChallengesResult> fetchChallengesBySharingSubject(@NonNull String subjectId) {
        return getRoot().flatMap(root -> fetchChallengeBySharing(subjectId, root));
    }

    /**
     * Reloads the challenge from its self link, bypassing QueryCache.
     */
    public Observable<SocialChallenge> fetchChallengeDetails(@NonNull SocialChallenge challenge) {
        return NetworkClients.getInstance().getUser().getChallenge(LinkParser.findDecodedPath(challenge.getLinks(),
                "self"));
    }

    /**
     * Sends the update through the sync catalog client, then uploads the header image if a uri is
     * given and emits the challenge the server returned.
     */
    public Observable<SocialChallenge> updateChallenge(@NonNull Context context,
            @NonNull final UpdateChallengeRequest challenge,
            @Nullable final Uri uri) {
        return NetworkClients.getInstance()
                .getSyncCatalogRetrofit()
                .create(RestUser.class)
                .updateChallenge(LinkParser.findDecodedPath(challenge.links,
                        "self"), challenge)
                .flatMap(challengeResponse -> uploadChallengeImage(uri, context, challenge, challengeResponse));
    }

    /**
     * The upload runs synchronously inside the flatMap, so the updated challenge is emitted only
     * after it finishes; a null uri skips the upload.
     */
    private ObservableSource uploadChallengeImage(final Uri uri,
            final Context context,
            final UpdateChallengeRequest challenge,
            final SocialChallenge c) throws Exception {
        if (uri != null) {
            uploadChallengeHeaderImage(context, challenge.toSocialChallenge(), uri);
        }
        return Observable.just(c);
    }

    /**
     * The id is sent as the ids filter; with returnWithMedia the challenge then goes through
     * loadChallengeMedia and is emitted twice.
     */
    public Observable<SocialChallenge> fetchChallengeWithMedia(@NonNull String id,
            final boolean returnWithMedia) {
        Map extraParams = new HashMap<>();
        extraParams.put("ids", id);
        Observable observable = getRoot()
                .flatMap(rootResult -> fetchChallengeById(extraParams, id, rootResult));
        if (returnWithMedia) {
            observable = observable.flatMap((Function<SocialChallenge, Observable>) this::loadChallengeMedia);
        }
        return observable;
    }

    /**
     * The creator is resolved by subject kind: a user gives the profile display name, a tenant
     * gives its name, any other kind the default creator name; an empty kind fails the stream.
     */
    public Observable<String> fetchChallengeCreatorName(@NonNull SocialChallenge challenge) {
        String kind = challenge.getSubject().getKind();
        if (TextUtils.isEmpty(kind)) {
            return Observable.error(new Exception("Challenge creator field(s) invalid"));
        }
        if (kind.equals("user")) {
            return fetchUserDisplayName(challenge.getSubject().getId());
        }
        if (kind.equals("tenant")) {
            return fetchTenantName(challenge.getSubject().getId());
        }
        return Observable.just(MainApplication.getInstance().getString(StringIds.defaultCreatorName));
    }

    /**
     * Loads the challenge on the io scheduler and delivers it on the main thread; exceptions
     * thrown by either callback are logged rather than passed on, and null callbacks are ignored.
     */
    public Disposable subscribeChallenge(@NonNull String id, @Nullable Consumer<SocialChallenge> onSuccess,
            @Nullable Consumer<Throwable> onFailure) {
        return fetchChallengeWithMedia(id, false)
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SocialChallenge>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are dropped silently when no failure callback is given.
                        if (onFailure != null) {
                            try {
                                onFailure.accept(e);
                            } catch (Exception e1) {
                                AppLog.logException(e);
                            }
                        }
                    }

                    @Override
                    public void onNext(SocialChallenge challenge) {
                        if (onSuccess != null) {
                            try {
                                onSuccess.accept(challenge);
                            } catch (Exception e) {
                                AppLog.logException(e);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * The display name of the profile with this id, or the placeholder name when none is found.
     */
    @NonNull
    private Observable<String> fetchUserDisplayName(@NonNull String userId) {
        return ApiService.getInstance().getUserProfilesById(userId).map(result -> extractDisplayName(result));
    }

    /**
     * The name of the tenant with this id, or the default creator name when none is found.
     */
    @NonNull
    private Observable<String> fetchTenantName(@NonNull String tenantId) {
        return ApiService.getInstance().getTenant(tenantId).map(tenantsResult -> extractTenantName(tenantsResult));
    }

    /**
     * Uses the same filters as fetchActiveChallenges plus showFrom, then counts challenges that
     * match these filters but have no participation by the current user; an empty stream emits 0.
     */
    public Observable<Integer> countNewChallengesSince(String since) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(250));
        params.put("endFrom", DateUtils2.getStartOfTodayIso());
        params.put("deleted", "false");
        if (AppConfig.isShowBeforeEnabled()) {
            params.put("showBefore", DateUtils2.getNowIsoString());
        }
        params.put("showFrom", since);
        return fetchParticipantsForMap(params)
                .flatMap(result -> countChallengesAfter(params, result))
                .defaultIfEmpty(0);
    }

    /**
     * Zips the user's participated challenges with all challenges under the same filters and emits
     * the second list with the participated ones removed, sorted by the comparator. The
     * participated list is fetched unsorted because it is only used for removal.
     */
    public Observable<ChallengesResult> fetchChallengesWithZip(@IntRange(from = 1L, to = 250L)
            int limit,
            @Nullable final Comparator<SocialChallenge> comparator, String showBefore) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(limit));
        params.put("endFrom", DateUtils2.getStartOfTodayIso());
        if (AppConfig.isShowBeforeEnabled()) {
            params.put("showBefore", showBefore);
        }
        return Observable.zip(fetchSortedParticipantChallenges(params, null),
                fetchChallengesForMap(params),
                (participants, challenges) -> mergeChallengeResults(comparator,
                        participants,
                        challenges));
    }

    /**
     * Challenges that ended before today: participated ones and the profile's own list are united
     * without duplicates and sorted by the comparator.
     */
    public Observable<ChallengesResult> fetchChallengesEndingBefore(@IntRange(from = 0L, to = 250L) int limit,
            @Nullable final Comparator<SocialChallenge> comparator) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", Integer.toString(limit));
        params.put("endBefore", DateUtils2.getStartOfTodayIso());
        if (AppConfig.isShowBeforeEnabled()) {
            params.put("showBefore", DateUtils2.getNowIsoString());
        }
        return Observable.zip(fetchSortedParticipantChallenges(params, null),
                fetchChallengesByMap(params),
                (participants, challenges) -> unionChallengeResults(comparator,
                        participants,
                        challenges));
    }

    /**
     * Reloads the challenge from its self link, then sets its status from the current user's
     * participants.
     */
    public Observable<SocialChallenge> refreshChallenge(@NonNull final SocialChallenge challenge) {
        return NetworkClients.getInstance().getUser().getChallenge(LinkParser.findDecodedPath(challenge.getLinks(),
                "self")).flatMap(socialChallenge -> refreshChallengeStatus(socialChallenge));
    }

    /**
     * The ids string is sent as given in the ids filter.
     */
    public Observable<ChallengeParticipantResult> fetchParticipantsByIdsQuery(String participantIds) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", participantIds);
        return getRoot().flatMap(rootResult -> fetchParticipantByIds(params, rootResult));
    }

    /**
     * Loads the challenge through the cache, then sets its status for the current user.
     */
    public Observable<SocialChallenge> fetchAndRefreshChallenge(@NonNull String id) {
        return fetchChallengeById(id)
                .flatMap(challenge -> refreshChallengeStatus(challenge));
    }

    /**
     * Fire and forget: the subscription is not kept, so it cannot be cancelled, and errors are
     * only logged.
     */
    public void syncChallengeSeenTime(@NonNull String seenTime) {
        ApiService.getInstance().getRoot()
                .flatMap(root -> updateChallengeSeenTime(seenTime, root))
                .subscribeOn(NetworkClients.ioScheduler())
                .subscribe(result -> noopResult(result), AppLog::logException);
    }

    /**
     * Runs synchronously: a header medium record is created on the challenge's media link first,
     * then the image file is read, turned into JPEG bytes and uploaded to that medium's self link.
     */
    public void uploadChallengeHeaderImage(final Context context, final SocialChallenge challenge, final Uri uri) {
        final String mediaPath = LinkParser.findDecodedPath(challenge.getLinks(),
                "http://fenveria.com/rels#media");
        final String timestamp = DateUtils2.formatIsoUtc(new Date(System.currentTimeMillis()));

        MediaParameter parameter = new MediaParameter(timestamp, "header");

        // The medium is created before the uri is resolved, so an unresolvable uri leaves a medium
        // record with no image.
        Medium medium = NetworkClients.getInstance().getUser().uploadImageWithoutObservable(mediaPath, parameter);

        // A uri that cannot be resolved to a file path ends the method without uploading.
        final String path = UriPathUtils.resolveDocumentPath(context, uri);
        if (path == null) {
            return;
        }

        File file = new File(path);

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Default decode options load the full bitmap into memory before it is turned into bytes.
        final byte[] bytes = jpeg(BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions));

        RequestBody body = RequestBody.create(MediaTypes.IMAGE_JPEG, bytes);
        RestUser restUser = NetworkClients.getInstance().getBaseRetrofit().create(RestUser.class);

        // The bytes go to the new medium's self link through the base client.
        restUser.uploadImageWithoutObservable(LinkParser.findDecodedPath(medium.getLinks(),
                "self"), body);

    }

}
