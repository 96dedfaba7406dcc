/*
 * Lists the kinds of cached fetch a caller can request, and gives each kind its behaviour through
 * Fetchable. Each constant carries a base key, a Callable that yields a default date bound, an
 * optional paged flag and its own lock object. Constants with a body override the defaults
 * declared at the bottom of the enum. applyQueryParams shapes a request's query map and
 * createObservable supplies its data. buildResult wraps the fetched list, a next-page href and
 * optional catalog assets into the matching response bean. getCacheTtl and getDependencies report
 * a per-kind TTL value and a list of related kinds.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.AchievementsList;
import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeamsResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.CompletedGoalsCount;
import com.ralnoto.tracker.legacy.model.beans.Count;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.model.beans.ServicesResult;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.TagResult;
import com.ralnoto.tracker.legacy.model.beans.TotalPointsResult;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.model.rewards.DetailedPointsResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import app.net.links.NetworkClients;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.resources.MainApplication;

/**
 * Constants declared with a body are anonymous subclasses, so each override replaces only the
 * method it names and inherits the rest from the defaults below.
 */
public enum FetchRequest implements Fetchable {
    /**
     * Keeps every default: buildResult returns null, createObservable emits nothing, the TTL is
     * 300000 and there are no dependencies. Built with the two-argument constructor, it is not
     * paged.
     */
    GET_TIMELINE("get_timeline", DateUtils2::getTomorrowDate),
    /**
     * Paged, and one of the few kinds that attach the catalog assets to the result, here through
     * setAssets on the built bean; the next href becomes a single Link with rel "next".
     */
    GET_FULL_POINTS("get_full_points", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new DetailedPointsResult(data, Collections.singletonList(nextLink)).setAssets(assets);
        }

        @Override
        public <T> Observable<T> createObservable(String from) {
            // The cast is unchecked: T is whatever the caller asks for, and a wrong choice
            // surfaces only as a ClassCastException where emitted items are used. A new, empty
            // HashMap is passed on every call.
            return (Observable<T>) ApiService.getInstance().getFullPoints(MainApplication.getInstance(), from, new HashMap<>(), false);
        }
    },
    GET_SUMMARIES("get_summaries", DateUtils2::getTomorrowDate) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            List<Link> list = Collections.singletonList(new Link.Builder().href(next).rel("next").build());
            SummariesResult summariesResult = new SummariesResult();
            summariesResult.setData(data);
            summariesResult.setLinks(list);
            return summariesResult;
        }
    },
    /**
     * Builds the same ServicesResult shape as GET_SERVICES; the two differ only in key, so keyFor
     * keeps their cache entries apart.
     */
    GET_APPS("get_apps", DateUtils2::getTomorrowDate) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            List<Link> list = Collections.singletonList(new Link.Builder().href(next).rel("next").build());
            BaseResult<ServiceDatum> appResult = new ServicesResult();
            appResult.setData(data);
            appResult.setLinks(list);
            return appResult;
        }
    },
    GET_SERVICES("get_services", DateUtils2::getTomorrowDate) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            List<Link> list = Collections.singletonList(new Link.Builder().href(next).rel("next").build());
            BaseResult<ServiceDatum> appResult = new ServicesResult();
            appResult.setData(data);
            appResult.setLinks(list);
            return appResult;
        }
    },
    /**
     * Lists GET_FULL_POINTS as its only dependency, and GET_WORKOUTS in turn lists this kind among
     * its own.
     */
    GET_TOTAL_POINT_EARNED("get_total_points", DateUtils2::getTomorrowIso) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            List<Link> list = Collections.singletonList(new Link.Builder().href(next).rel("next").build());
            return new TotalPointsResult.TotalPointsResultBuilder()
                    .links(list)
                    .data(data)
                    .build();
        }

        @Override
        public Collection<Fetchable> getDependencies() {
            return Collections.singletonList(GET_FULL_POINTS);
        }
    },
    GET_USER_PROFILES("get_user_profiles", DateUtils2::getTomorrowIso) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            UserProfilesResult result = new UserProfilesResult();
            result.setData(data);
            result.setLinks(Collections.singletonList(nextLink));
            return result;
        }
    },
    GET_USER_POSTS("get_user_posts", DateUtils2::getTomorrowIso) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new UserPostsResult.Builder().data(data).links(Collections.singletonList(nextLink)).build();
        }

        @Override
        public <T> Observable<T> createObservable(String from){
            // Fetches through NetworkClients rather than ApiService, passing the from argument
            // straight through.
            return (Observable<T>) NetworkClients.getInstance().getUser().getUserPosts(from);
        }

    },
    /**
     * Paged, with a TTL of 0 and the longest dependency list in the enum, five other kinds.
     */
    GET_WORKOUTS("get_workouts", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new UserMovesResult.UserMovesResultBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public <T> Observable<T> createObservable(String from){
            return (Observable<T>) NetworkClients.getInstance().getUser().getMovesObservable(from);
        }

        @Override
        public Collection<Fetchable> getDependencies() {
            // GET_WORKOUT_DASHBOARD and GET_RECENT_WORKOUTS are declared later. Inside a method
            // body these references resolve at call time, after every constant exists, so they are
            // never null here.
            return Arrays.asList(GET_TOTAL_POINT_EARNED, GET_FULL_POINTS, GET_WORKOUT_DASHBOARD,
                    GET_USER_POSTS, GET_RECENT_WORKOUTS);
        }

        @Override
        public long getCacheTtl() {
            return 0;
        }
    },
    /**
     * Builds the same UserMovesResult as GET_WORKOUTS but keeps the default observable, TTL and
     * dependencies.
     */
    GET_RECENT_WORKOUTS("get_recent_workouts", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new UserMovesResult.UserMovesResultBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }
    },
    /**
     * Paged and given Long.MAX_VALUE, the largest TTL any kind returns; it also replaces the
     * default query shaping below.
     */
    GET_ANSWERED_COACH_MESSAGES("get_answered_coach_messages", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new CoachMessagesResponse.CoachMessagesResponseBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return Long.MAX_VALUE;
        }

        @Override
        public Map<String, String> applyQueryParams(String modifiedFrom, Map<String, String> params) {
            // Unlike the default, this adds no "before" and no "deleted" entry; only modifiedFrom
            // is set. With params {a=1} and modifiedFrom "m", params becomes {a=1, modifiedFrom=m}
            // and {a=1} is returned.
            Map<String, String> oldMap = new HashMap<>(params);
            params.put("modifiedFrom", modifiedFrom);
            return oldMap;
        }

        @Override
        public <T> Observable<T> createObservable(String from){
            return (Observable<T>) NetworkClients.getInstance().getUser().getCoachMessages(from, "");
        }
    },
    /**
     * Has no buildResult of its own, so its result is always null from the default, and its TTL is
     * 0.
     */
    GET_UNANSWERED_COACH_MESSAGES("get_unanswered_coach_messages", DateUtils2::getTomorrowIso, false) {
        @Override
        public long getCacheTtl() {
            return 0;
        }
    },
    /**
     * This kind and the next two catalog-message kinds, along with GET_FULL_POINTS, are the only
     * ones that pass the assets argument into their result. All three use TTL 300000, equal to the
     * default.
     */
    GET_AVAILABLE_CATALOG_MESSAGES("get_available_catalog_messages", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new CoachMessagesResponse.CoachMessagesResponseBuilder().data(data)
                    .assets(assets)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 300000L;
        }
    },
    GET_CATALOG_MESSAGES("get_catalog_messages", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new CoachMessagesResponse.CoachMessagesResponseBuilder().data(data)
                    .assets(assets)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 300000L;
        }
    },
    GET_DASHBOARD_GOALS_CATALOG_MESSAGES("get_dashboard_goals_catalog_messages", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new CoachMessagesResponse.CoachMessagesResponseBuilder().data(data)
                    .assets(assets)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 300000L;
        }
    },
    /**
     * The key string "get_active_goals", not the constant name, is what keyFor prefixes; assets
     * are ignored here.
     */
    GET_USER_GOALS("get_active_goals", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new CoachMessagesResponse.CoachMessagesResponseBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 300000L;
        }
    },
    GET_USER_COMPLETED_GOALS_COUNT("get_completed_count", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            // Builds a count bean with no links, so next and assets are dropped.
            return new CompletedGoalsCount.CompletedGoalsCountBuilder()
                    .data(data)
                    .build();
        }
        @Override
        public Collection<Fetchable> getDependencies(){
            // The count kind lists the goals kind below as its dependency; the reference resolves
            // at call time.
            return Collections.singletonList(GET_USER_COMPLETED_GOALS);
        }

        @Override
        public long getCacheTtl() {
            return 300000L;
        }
    },
    GET_USER_COMPLETED_GOALS("get_completed_goals", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new CoachMessagesResponse.CoachMessagesResponseBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            // 86400000 is 288 times the default 300000; the four achievement-list kinds below use
            // the same value.
            return 86400000L;
        }
    },
    /**
     * The four achievement-list kinds build identical AchievementsList beans from data alone and
     * ignore next and assets; only their keys set them apart.
     */
    GET_USER_ACHIEVEMENTS_LIST("get_user_achievements_list", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            return new AchievementsList.AchievementsListBuilder()
                    .data(data)
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 86400000L;
        }
    },
    GET_USER_CURRENT_ACHIEVEMENTS_LIST("get_user_current_achievements_list", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            return new AchievementsList.AchievementsListBuilder()
                    .data(data)
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 86400000L;
        }
    },
    GET_USER_UPCOMING_ACHIEVEMENTS_LIST("get_user_upcoming_achievements_list", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            return new AchievementsList.AchievementsListBuilder()
                    .data(data)
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 86400000L;
        }
    },
    /**
     * The key says "achieved" while the constant says COMPLETED; keyFor and getKey use the key.
     */
    GET_USER_COMPLETED_ACHIEVEMENTS_LIST("get_user_achieved_achievements_list", DateUtils2::getTomorrowIso, false) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            return new AchievementsList.AchievementsListBuilder()
                    .data(data)
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 86400000L;
        }
    },
    /**
     * Keeps every default, like GET_TIMELINE, but its source gives the ISO form from
     * getTomorrowIso.
     */
    GET_WORKOUT_DASHBOARD("get_workout_dashboard", DateUtils2::getTomorrowIso),
    GET_CHALLENGES("get_challenges", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new ChallengesResult.Builder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 0;
        }
    },
    /**
     * Same bean as GET_CHALLENGES, but with TTL 60000, one fifth of the default, where
     * GET_CHALLENGES uses 0.
     */
    GET_CHALLENGE("get_challenge", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new ChallengesResult.Builder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 60000L;
        }
    },
    GET_CHALLENGE_PARTICIPANTS("get_challenge_participants", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new ChallengeParticipantResult.ChallengeParticipantResultBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 0;
        }
    },
    /**
     * Same ChallengeParticipantResult as GET_CHALLENGE_PARTICIPANTS; the only difference is the
     * TTL, which stays at the default 300000 instead of 0.
     */
    GET_CHALLENGE_PARTICIPANTS_STANDARD_LIFE_DURATION("get_challenge_participants_standard", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new ChallengeParticipantResult.ChallengeParticipantResultBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }
    },
    GET_CHALLENGE_TEAMS("get_challenge_teams", DateUtils2::getTomorrowIso, true) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            Link nextLink = new Link.Builder().href(next).rel("next").build();
            return new ChallengeTeamsResult.ChallengeTeamsResultBuilder()
                    .data(data)
                    .links(Collections.singletonList(nextLink))
                    .build();
        }

        @Override
        public long getCacheTtl() {
            return 0;
        }
    },
    /**
     * Keeps every default, so buildResult yields null and the kind is not paged.
     */
    GET_CHALLENGE_TEAM("get_challenge_single_team", DateUtils2::getTomorrowIso),
    GET_TAGS("get_tags", DateUtils2::getTomorrowIso) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            List<Link> list = Collections.singletonList(new Link.Builder().href(next).rel("next").build());
            BaseResult<Tag> tagsResult = new TagResult();
            tagsResult.setData(data);
            tagsResult.setLinks(list);
            return tagsResult;
        }

        @Override
        public Collection<Fetchable> getDependencies() {
            // GET_TAG_COUNTS is declared just after this constant; the reference is safe to read
            // only because it sits in a method body evaluated after class initialisation.
            return Collections.singletonList(GET_TAG_COUNTS);
        }
    },
    GET_TAG_COUNTS("get_tag_counts", DateUtils2::getTomorrowIso) {
        @Override
        public Object buildResult(List data, String next, CatalogAssetResult assets) {
            // Count carries data only; next and assets are dropped.
            return new Count.Builder().data(data).build();
        }
    };
    /**
     * Base key that keyFor prepends to a URL and that getKey returns as is.
     */
    private final String key;
    /**
     * Supplies the default "before" bound. Every constant passes either getTomorrowDate or
     * getTomorrowIso, and the value is computed anew on each resolveSource call.
     */
    private final Callable<String> source;
    /**
     * Stays false for constants built with the two-argument constructor.
     */
    private boolean paged;
    /**
     * Each enum constant is a single instance, so there is one lock per kind. Callers that
     * synchronize on getLock serialize work within a kind, not across kinds.
     */
    private Object lock = new Object();

    @Override
    public Object getLock(){
        return lock;
    }

    /**
     * Runs the source Callable; any exception is logged and turned into null, so callers,
     * applyQueryParams among them, may receive null instead of a date string.
     */
    @Nullable
    public String resolveSource() {
        try {
            return source.call();
        }catch (Exception e){
            AppLog.logException(e);
            return null;
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    // Updates the given params in place and returns a copy taken before the update.
    @Override
    public Map<String, String> applyQueryParams(String modifiedFrom, Map<String, String> params) {
        Map<String, String> oldMap = new HashMap<>(params);
        // An explicit orderFrom or orderBefore suppresses the default bound; otherwise any
        // existing "before" is overwritten. With params {} and modifiedFrom "m", params ends as
        // {before=<tomorrow>, modifiedFrom=m, deleted=true} and {} is returned. params must be
        // mutable, since an unmodifiable map makes put throw UnsupportedOperationException.
        if (!params.containsKey("orderFrom") && !params.containsKey("orderBefore")) {
            // When resolveSource failed, the value stored under "before" is null.
            params.put("before", resolveSource());
        }
        params.put("modifiedFrom", modifiedFrom);
        params.put("deleted", Boolean.toString(true));
        return oldMap;
    }

    @Override
    public <T> Observable<T> createObservable(String from){
        // The default emits no items and completes. Only GET_FULL_POINTS, GET_USER_POSTS,
        // GET_WORKOUTS and GET_ANSWERED_COACH_MESSAGES return a real source.
        return (Observable<T>) Observable.empty();
    }

    @Override
    public String keyFor(@NonNull String url) {
        // Plain concatenation with no separator: key "get_tags" and url "x" give "get_tagsx", so
        // one URL yields a different cache key per kind.
        return key + url;
    }

    @Override
    public Collection<Fetchable> getDependencies() {
        // Used by all kinds except four: GET_TOTAL_POINT_EARNED, GET_WORKOUTS,
        // GET_USER_COMPLETED_GOALS_COUNT and GET_TAGS.
        return Collections.emptyList();
    }

    @Override
    public boolean isPaged() {
        return paged;
    }

    /**
     * Kinds without their own builder always get null here: GET_TIMELINE,
     * GET_UNANSWERED_COACH_MESSAGES, GET_WORKOUT_DASHBOARD and GET_CHALLENGE_TEAM.
     */
    @Override
    @Nullable
    public Object buildResult(List data, @Nullable String next, @Nullable CatalogAssetResult assets) { return null; }

    @Override
    public long getCacheTtl() {
        // Applies to kinds that don't override it; the overrides range from 0 up to
        // Long.MAX_VALUE.
        return 300000L;
    }

    /**
     * Leaves paged at its default, false.
     */
    FetchRequest(String key, Callable<String> source) {
        this.key = key;
        this.source = source;
    }

    /**
     * Delegates key and source to the two-argument constructor, then sets paged.
     */
    FetchRequest(String key, Callable<String> source, boolean paged) {
        this(key, source);
        this.paged = paged;
    }
}
