/*
 * Serves the app's workout ("moves"), comment, summary and upload requests as one shared instance.
 * Most public methods first resolve the API root or the current user profile to find a link
 * relation (moves, summaries, users), then call a Retrofit service on that path, often chaining
 * further requests to enrich the result. Several helpers perform blocking calls inside flatMap, so
 * they run on whatever thread subscribes. The only mutable state is the cached profile links.
 * fetchWorkouts stores them on a normal call and reads them on a "resume" call, so a normal call
 * must complete first, and reset clears them again.
 */
package app.challenge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.holders.MoveItem;
import com.ralnoto.tracker.legacy.holders.MoveListHolder;
import com.ralnoto.tracker.legacy.model.CommentHolder;
import com.ralnoto.tracker.legacy.model.CommentsDataHolder;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.PostCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.model.beans.Sum;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.model.beans.UpdateCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.UploadWorkoutRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.network.service.rest.RestMove;
import com.ralnoto.tracker.legacy.network.service.rest.RestUser;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.PointsLoader;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.text.CommentRequests;

import okhttp3.ResponseBody;

import app.cache.FetchRequest;
import app.cache.QueryCache;

import app.tags.AnalysisResult;
import app.tags.TagHelper;

import retrofit2.Response;

import app.resources.MainApplication;
import app.resources.TimePeriod;

import app.workout.WorkoutManager;

public class WorkoutRepository {
    private static WorkoutRepository instance;
    // Links of the current user's profile, reused for "resume" requests.
    private List<Link> links;

    /**
     * Starts with no cached links, the same state reset produces.
     */
    private WorkoutRepository() {
        reset();
    }

    /**
     * Lazily creates the single instance on first use; later calls return that same object.
     */
    public static WorkoutRepository getInstance() {
        if (instance == null) {
            synchronized (WorkoutRepository.class) {
                if (instance == null) {
                    instance = new WorkoutRepository();
                }
            }
        }
        return instance;
    }

    /**
     * After this, a "resume" fetchWorkouts has no moves link until a normal fetchWorkouts stores
     * the profile links again.
     */
    public void reset() {
        this.links = null;
    }

    /**
     * The link is reduced to a path relative to the base URL before uploading, and the upload only
     * starts once the root request has emitted.
     */
    public Observable<UserMove> uploadWorkoutToUserId(String link, UploadWorkoutRequest workoutUpload) {
        return ApiService.getInstance().getRoot().flatMap(rootResult -> {
            String fixedLink = LinkParser.stripBaseUrlDecoded(link);
            RestUser pointsService = NetworkClients.getInstance().getGsonRetrofit().create(RestUser.class);
            return pointsService.uploadWorkout(fixedLink, workoutUpload);
        });
    }

    public Observable<Comment> updateComment(UpdateCommentRequest req, String link) {
        return NetworkClients.getInstance().getSyncRetrofitInstance().create(RestMove.class).updateComment(link, req);
    }

    public Observable<Response<ResponseBody>> deleteComment(String link) {
        return NetworkClients.getInstance().getSyncRetrofitInstance().create(RestMove.class).deleteComment(link);
    }

    /**
     * The posted comment is paired with its author's profile through a blocking lookup in
     * fetchCommentHolder.
     */
    public Observable<CommentHolder> postComment(PostCommentRequest postCommentRequest, String link) {
        return NetworkClients.getInstance().getSyncRetrofitInstance().create(RestMove.class).postComment(link, postCommentRequest).flatMap(WorkoutRepository::fetchCommentHolder);
    }

    /**
     * Fallback for loadWorkoutDetails: a failure while adding tags or profiles is logged and the
     * list is returned without them, so the screen still gets its moves.
     */
    private static MoveListHolder logAndKeep(MoveListHolder holder, Throwable error) throws Exception {
        AppLog.logException(error);
        return holder;
    }

    /**
     * A null data list produces an empty list rather than an error.
     */
    private static List<MoveItem> toMoveHolders(UserMovesResult userMovesResultResult) throws Exception {
        List<MoveItem> moveHolders = new ArrayList<>();
        if (userMovesResultResult.getData() != null) {
            for (UserMove move : userMovesResultResult.getData()) {
                moveHolders.add(new MoveItem(move));
            }
        }
        return moveHolders;
    }

    private static boolean hasMoves(UserMovesResult userMovesResult) throws Exception {
        return SafeValues.isNotEmpty(userMovesResult.getData());
    }

    /**
     * Pages are loaded through fetchCommentsRequest, starting with an empty page string that
     * stands for the given link; alwaysTrue keeps every comment.
     */
    public Observable<CommentsResult> fetchAllComments(String link) {
        return RxSchedulers.loadAllFiltered(
            page -> fetchCommentsRequest(link, page),
            "",
            new CommentsResult(),
            WorkoutRepository::alwaysTrue,
            Integer.MAX_VALUE
        );
    }

    /**
     * An empty page means the first request, whose link is stripped of the base URL; any later
     * page value is used unchanged as the request path.
     */
    private static Observable fetchCommentsRequest(String link, String page) {
        if (TextUtils.isEmpty(page)) {
            return NetworkClients.getInstance().getSyncRetrofitInstance().create(RestMove.class).getComments(LinkParser.stripBaseUrlDecoded(link));
        }
        return NetworkClients.getInstance().getSyncRetrofitInstance().create(RestMove.class).getComments(page);
    }

    private static Boolean alwaysTrue(Comment comment) throws Exception {
        return Boolean.TRUE;
    }

    /**
     * The comments stream is cached because both zips subscribe to it, so the comments are
     * requested once. If there are no comments, hasComments filters everything out, the inner zip
     * emits nothing, and the outer zip completes without a CommentsDataHolder.
     */
    public Observable<CommentsDataHolder> fetchCommentsWithUsers(String link) {
        Observable<RootResult> rootObs = ApiService.getInstance().getRoot();
        Observable<CommentsResult> commentsObs = fetchCommentsRequest(link, "").cache();
        return Observable.zip(
            commentsObs,
            Observable.zip(
                rootObs,
                commentsObs.filter(WorkoutRepository::hasComments).map(WorkoutRepository::collectSubjectIds),
                this::buildUsersQuery
            ).flatMap(WorkoutRepository::fetchUserProfiles),
            WorkoutRepository::combineComments
        );
    }

    private static boolean hasComments(CommentsResult commentsResult) throws Exception {
        return SafeValues.isNotEmpty(commentsResult.getData());
    }

    /**
     * Joins subject ids with commas in comment order without removing duplicates, e.g. subjects
     * "a", "b", "a" give "a,b,a"; the comma is added only once the builder is non-empty.
     */
    private static String collectSubjectIds(CommentsResult commentsResult) throws Exception {
        StringBuilder backgroundIds = new StringBuilder();
        for (Comment comment : SafeValues.emptyIfNull(commentsResult.getData())) {
            String link = LinkParser.findDecodedPath(comment.getSubject().getLinks(), "self");
            if (!TextUtils.isEmpty(backgroundIds)) {
                backgroundIds.append(",");
            }
            backgroundIds.append(comment.getSubject().getId());
        }
        return backgroundIds.toString();
    }

    private UsersQuery buildUsersQuery(RootResult rootResult, String ids) throws Exception {
        return new UsersQuery(LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#users"), ids);
    }

    /**
     * Sends the id list together with deleted=true to the users link taken from the root.
     */
    private static Observable<UserProfilesResult> fetchUserProfiles(UsersQuery q) throws Exception {
        Map<String, String> backgroundParams = new HashMap<>();
        backgroundParams.put("ids", q.getIds());
        backgroundParams.put("deleted", Boolean.TRUE.toString());
        return NetworkClients.getInstance().getUser().getUserProfiles(q.getLink(), backgroundParams);
    }

    /**
     * The holder's paging link is the comments result's "next" href. Profiles are indexed by id,
     * with a later duplicate replacing an earlier one, and a comment without a subject or without
     * a matching profile gets a null user.
     */
    private static CommentsDataHolder combineComments(CommentsResult c, UserProfilesResult u) throws Exception {
        CommentsDataHolder commentsDataHolder = new CommentsDataHolder(LinkUtils.findHref(c.getLinks(), "next"));
        List<UserProfileResult> users = u.getData();
        final Map<String, UserProfileResult> mapPoints = new HashMap<>();
        for (UserProfileResult user : SafeValues.emptyIfNull(users)) {
            mapPoints.put(user.getId(), user);
        }
        for (Comment comment : SafeValues.emptyIfNull(c.getData())) {
            UserProfileResult user = null;
            if (comment.getSubject() != null) {
                user = mapPoints.get(comment.getSubject().getId());
            }
            commentsDataHolder.addCommentHolder(new CommentHolder(comment, user));
        }
        return commentsDataHolder;
    }

    /**
     * Carries the users link and id list from the zip to fetchUserProfiles.
     */
    private class UsersQuery {
        private String ids;
        private String link;

        public UsersQuery(String link, String ids) {
            this.ids = ids;
            this.link = link;
        }

        public String getIds() {
            return ids;
        }

        public String getLink() {
            return link;
        }

    }

    /**
     * Blocking: fetches the root and then the moves list on the calling thread. Trackpoints are
     * requested only when withPoints is true, and only the first returned move is used; an empty
     * result gives null.
     */
    @Nullable
    public com.ralnoto.tracker.legacy.model.beans.UserMove fetchWorkoutById(String serverId, boolean withPoints) {
        Map<String, String> params = new HashMap<>();
        if (withPoints) {
            params.put("trackpoints", Boolean.TRUE.toString());
        }
        params.put("types", "workout");
        params.put("ids", serverId);

        RootResult r = NetworkClients.getInstance().getTokenSyncDefault().fetchRoot(2);

        UserMovesResult moves = NetworkClients.getInstance().getSyncRetrofitInstance().create(RestUser.class).getMoves(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#moves"), params);
        if (!SafeValues.isCollectionEmpty(moves.getData())) {
            return moves.getData().get(0);
        }
        return null;
    }

    /**
     * Filters moves by originId and asks for both workout and background types; loadPoints is
     * passed both to the profile lookup and to the client choice.
     */
    public Observable<UserMovesResult> fetchBackgroundMoves(String blockUid, boolean loadPoints) {
        Map<String, String> params = new HashMap<>();
        params.put("originId", blockUid);
        params.put("types", "workout,background");
        return ApiService.getInstance().getUserProfile(false, loadPoints).flatMap(userProfile -> fetchMovesFor(loadPoints, params, userProfile));
    }

    private static ObservableSource fetchMovesFor(boolean loadPoints, Map<String, String> params, UserProfileResult userProfile) throws Exception {
        return NetworkClients.getInstance().getUser(loadPoints).getMovesObservable(
                LinkParser.findDecodedPath(userProfile.getLinks(), "http://fenveria.com/rels#moves"), params);
    }

    /**
     * Every getter except duration and workouts dereferences sum, so setSum must be called first.
     * toSummaryStats always does this; missing numbers inside the Sum read as 0.
     */
    public class SummaryStats {
        private Sum sum;
        private int workouts;
        private double duration;

        public double getDistance() {
            return SafeValues.doubleOrDefault(sum.getDistance(), 0.0);
        }

        public double getDuration() {
            return duration;
        }

        public double getAscent() {
            return SafeValues.doubleOrDefault(sum.getAscent(), 0.0);
        }

        public double getEnergy() {
            return SafeValues.doubleOrDefault(sum.getEnergy(), 0.0);
        }

        public long getSteps() {
            return SafeValues.longOrDefault(sum.getSteps(), 0L);
        }

        public int getWorkouts() {
            return workouts;
        }

        public boolean hasSummary() {
            return sum != null;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public void setSum(Sum sum) {
            this.sum = sum;
        }

        public void setWorkouts(int workouts) {
            this.workouts = workouts;
        }
    }

    /**
     * Writes a limit of 250 into the caller's map when it has none. loadAll gets an empty first
     * link, which goes through the profile's summaries relation with params; later links are
     * requested as they are, without params.
     */
    public Observable<SummariesResult> getSummaries(@NonNull Map<String, String> params) {
        if (SafeValues.isTextEmpty(params.get("limit"))) {
            params.put("limit", String.valueOf(250));
        }
        return RxSchedulers.loadAll(link -> fetchSummaries(params, link), new SummariesResult());
    }

    private static ObservableSource fetchSummariesFor(Map<String, String> params, UserProfileResult userProfile) throws Exception {
        return NetworkClients.getInstance().getUser().getSummaries(LinkParser.findDecodedPath(userProfile.getLinks(), "http://fenveria.com/rels#summaries"), params);
    }

    private static Observable fetchSummaries(Map<String, String> params, String link) {
        if (TextUtils.isEmpty(link)) {
            return ApiService.getInstance().getUserProfile().flatMap(r -> fetchSummariesFor(params, r));
        }
        return NetworkClients.getInstance().getUser().getSummaries(link);
    }

    /**
     * Normal path: a null map is replaced, types is set to "workout", and when "from" is empty the
     * last workout sync time (milliseconds) is sent as modifiedFrom. The profile lookup then
     * stores links. The "resume" path reuses those stored links and skips the profile request.
     * Both paths modify the caller's map.
     */
    public Observable<UserMovesResult> fetchWorkouts(Map<String, String> queryParams) {
        if (queryParams == null || queryParams.get("resume") == null) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams.put("types", "workout");
            if (TextUtils.isEmpty(queryParams.get("from"))) {
                queryParams.put("modifiedFrom", DateUtils2.formatIsoUtc(new Date(MainApplication.getInstance().getSettings().getWorkoutsLastSync().longValue())));
            }
            // Copied into an effectively final local so the lambda can capture it after the
            // reassignment above.
            Map<String, String> params = queryParams;
            return ApiService.getInstance().getUserProfile().flatMap(r -> fetchUserMoves(params, r));
        } else {
            queryParams.put("types", "workout");
            return NetworkClients.getInstance().getUser().getMovesObservable(LinkParser.findDecodedPath(links, "http://fenveria.com/rels#moves"), queryParams);
        }
    }

    /**
     * Side effect: saves the profile links for later "resume" calls to fetchWorkouts.
     */
    private ObservableSource fetchUserMoves(Map<String, String> queryParams, UserProfileResult userProfile) throws Exception {
        links = userProfile.getLinks();
        return NetworkClients.getInstance().getUser().getMovesObservable(LinkParser.findDecodedPath(links, "http://fenveria.com/rels#moves"), queryParams);
    }

    /**
     * The cache key joins the "before" and "from" values, e.g. before "B" and from "F" give "BF".
     * A missing value joins as the text "null" through Java string concatenation.
     */
    public Observable<SummaryStats> getWorkoutDashboard(@NonNull TimePeriod timePeriod) {
        Map<String, String> params = timePeriod.toParams();
        Observable<SummaryStats> result =
                getSummaries(params)
                        .map(this::toSummaryStats);
        String cacheKey = params.get("before") + params.get("from");
        return QueryCache.instance.loadByFilter(result, FetchRequest.GET_WORKOUT_DASHBOARD, cacheKey, Collections.<String, String>emptyMap());
    }

    /**
     * Adds up every summary item, e.g. items with durations 30 and 45 and workouts 2 and 3 give
     * duration 75 and workouts 5. With a null or empty result the builder gets no values and
     * duration and workouts stay 0, but a Sum is still set, so hasSummary is true.
     */
    private SummaryStats toSummaryStats(SummariesResult summariesResult) throws Exception {
        SummaryStats stats = new SummaryStats();
        Sum.SumBuilder sumBuilder = new Sum.SumBuilder();
        if (summariesResult != null) {
            List<SummariesResult.SummaryItem> data = summariesResult.getData();
            if (SafeValues.isNotEmpty(data)) {
                int workouts = 0;
                double duration = 0.0;
                double distance = 0.0;
                double energy = 0.0;
                double ascent = 0.0;
                long steps = 0;
                for (SummariesResult.SummaryItem summary : data) {
                    duration += summary.getDuration();
                    workouts += summary.getWorkouts();
                    distance += summary.getDistance();
                    energy += summary.getEnergy();
                    ascent += summary.getAscent();
                    steps += summary.getSteps();
                }
                sumBuilder.distance(distance);
                sumBuilder.energy(energy);
                sumBuilder.ascent(ascent);
                sumBuilder.steps(steps);
                stats.setDuration(duration);
                stats.setWorkouts(workouts);
            }
        }
        stats.setSum(sumBuilder.build());
        return stats;
    }

    /**
     * The root's moves relation is queried with trackpoints for this one id, as a blocking call in
     * fetchMovesWithChart. A chart is built only for the first returned move.
     */
    public Observable<UserMovesResult> fetchWorkoutDetails(final Context context, String serverId) {
        Map<String, String> params = new HashMap<>();
        params.put("trackpoints", Boolean.TRUE.toString());
        params.put("types", "workout");
        params.put("ids", serverId);
        return ApiService.getInstance().getRoot().flatMap(rootResult -> fetchMovesWithChart(params, context, rootResult));
    }

    private static ObservableSource fetchMovesWithChart(Map<String, String> params, Context context, RootResult rootResult) throws Exception {
        RestUser service = NetworkClients.getInstance().getSyncRetrofitInstance().create(RestUser.class);
        UserMovesResult dataHolder = service.getMoves(LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#moves"), params);
        if (SafeValues.isNotEmpty(dataHolder.getData())) {
            UserMove move = dataHolder.getData().get(0);
            if (move != null) {
                dataHolder.setWorkoutDetailsChartHolder(WorkoutManager.buildWorkoutDetailsChart(context, move));
            }
        }
        return Observable.just(dataHolder);
    }

    /**
     * With no nextLink, the first page of up to 10 workouts before tomorrow is loaded through the
     * profile's moves link. Otherwise nextLink is requested directly and params stay empty. The
     * cache is keyed by nextLink and params. A page without moves is filtered out in
     * mapMovesToHolders, so the whole chain then emits nothing. Each page that remains gets tags,
     * profiles and comment counts in that order.
     */
    public Observable<MoveListHolder> fetchWorkoutMoves(final Context context, @Nullable String nextLink) {
        Map<String, String> params = new HashMap<>();
        Observable<UserMovesResult> movesResult;
        if (TextUtils.isEmpty(nextLink)) {
            params.put("types", "workout");
            params.put("before", DateUtils2.getTomorrowIso());
            params.put("limit", "10");
            movesResult = ApiService.getInstance().getUserProfile().flatMap(r -> fetchMovesPage(params, r));
            movesResult = PointsLoader.withMovePoints(movesResult);
        } else {
            movesResult = NetworkClients.getInstance().getUser().getMovesObservable(nextLink);
            movesResult = PointsLoader.withMovePoints(movesResult);
        }
        return QueryCache.instance.loadByPageKey(movesResult, FetchRequest.GET_WORKOUTS, nextLink, params)
                .flatMap(this::loadMoveHolders)
                .flatMap(move -> attachWorkoutDetails(context, move)).flatMap(CommentRequests::attachCommentCountsToList);
    }

    private static ObservableSource fetchMovesPage(Map<String, String> params, UserProfileResult userProfile) throws Exception {
        return NetworkClients.getInstance().getUser().getMovesObservable(LinkParser.findDecodedPath(userProfile.getLinks(), "http://fenveria.com/rels#moves"), params);
    }

    /**
     * Emits nothing when the result has no moves, because mapMovesToHolders filters it out.
     */
    private ObservableSource<MoveListHolder> loadMoveHolders(UserMovesResult res) throws Exception {
        return mapMovesToHolders(res).flatMap(moves -> wrapMoves(res, moves));
    }

    private static ObservableSource wrapMoves(UserMovesResult userMovesResult, List<MoveItem> moveItems) throws Exception {
        return Observable.just(new MoveListHolder(moveItems, userMovesResult));
    }

    private Observable<List<MoveItem>> mapMovesToHolders(@NonNull UserMovesResult userMovesResult) {
        return Observable.just(userMovesResult)
                .filter(WorkoutRepository::hasMoves)
                .map(WorkoutRepository::toMoveHolders);
    }

    private ObservableSource<MoveListHolder> attachWorkoutDetails(final Context context, MoveListHolder moveHolders) throws Exception {
        return loadWorkoutDetails(context, moveHolders);
    }

    /**
     * Blocking: looks up the comment author through the subject's "self" link on the calling
     * thread.
     */
    private static Observable<CommentHolder> fetchCommentHolder(Comment comment) throws Exception {
        String subjectLink = LinkParser.findDecodedPath(comment.getSubject().getLinks(), "self");
        UserProfileResult userResult = NetworkClients.getInstance().getUser().getUserWithoutObservable(subjectLink);
        return Observable.just(new CommentHolder(comment, userResult));
    }

    /**
     * Uploads with withEinsums set to true.
     */
    public Observable<UserMove> uploadWorkout(UploadWorkoutRequest workout, boolean loadPoints) {
        return uploadWorkout(workout, loadPoints, true);
    }

    public Observable<UserMove> uploadWorkout(UploadWorkoutRequest workout, boolean loadPoints, boolean withEinsums) {
        return ApiService.getInstance().getUserProfile(false, withEinsums)
                .flatMap(userProfile -> uploadWorkoutForUser(loadPoints, withEinsums, workout, userProfile));
    }

    /**
     * Posts to the profile's moves collection; loadPoints picks getUserNoSync when true and
     * getUserNoRetryAsync when false.
     */
    private static ObservableSource uploadWorkoutForUser(boolean loadPoints, boolean withEinsums, UploadWorkoutRequest workout, UserProfileResult userProfile) throws Exception {
        String link = LinkParser.findDecodedPath(userProfile.getLinks(), "http://fenveria.com/rels#moves");
        return (loadPoints ? NetworkClients.getInstance().getUserNoSync(withEinsums) : NetworkClients.getInstance().getUserNoRetryAsync(withEinsums)).uploadWorkout(link, workout);
    }

    private Observable<UserMove> uploadWorkoutWithId(UploadWorkoutRequest workoutUpload, String serverId, boolean loadPoints, boolean withEinsums) {
        return ApiService.getInstance().getRoot(false, withEinsums)
                .flatMap(r -> uploadWorkoutToMoves(serverId, loadPoints, withEinsums, workoutUpload, r));
    }

    /**
     * The target is the root's moves link joined with serverId through LinkParser.join; loadPoints
     * picks getUserInteractive when true and getUserNoRetry when false.
     */
    private static ObservableSource uploadWorkoutToMoves(String serverId, boolean loadPoints, boolean withEinsums, UploadWorkoutRequest workoutUpload, RootResult r) throws Exception {
        String link = LinkParser.join(LinkParser.findDecodedPath(r.getLinks(), "http://fenveria.com/rels#moves"), serverId);
        return (loadPoints ? NetworkClients.getInstance().getUserInteractive(withEinsums) : NetworkClients.getInstance().getUserNoRetry(withEinsums)).uploadWorkout(link, workoutUpload);
    }

    /**
     * A non-empty server id sends the workout to that move's own link through the root. A null or
     * empty id uploads it through the profile's moves collection instead.
     */
    public Observable<UserMove> uploadWorkoutAuto(UploadWorkoutRequest workoutUpload, boolean loadPoints, boolean withEinsums) {
        String serverId = workoutUpload.getServerID();
        if (!SafeValues.isTextEmpty(serverId)) {
            return uploadWorkoutWithId(workoutUpload, serverId, loadPoints, withEinsums);
        } else {
            return uploadWorkout(workoutUpload, loadPoints, withEinsums);
        }
    }

    /**
     * Only moves that are not null are passed to TagHelper. If enrichment emits nothing, the
     * original holder is returned, and errors are logged with the original holder returned.
     */
    public Observable<MoveListHolder> loadWorkoutDetails(Context context, MoveListHolder moveHolders) {
        final List<UserMove> moves = new ArrayList<>();
        for (MoveItem moveHolder : SafeValues.emptyIfNull(moveHolders.getItems())) {
            UserMove move = moveHolder.getMove();
            if (move != null) {
                moves.add(move);
            }
        }
        Observable<MoveListHolder> ret = TagHelper.withTagCounts(moveHolders, moves)
                .flatMap(holders -> fetchProfilesForMoves(context, holders))
                .defaultIfEmpty(moveHolders)
                .onErrorReturn(error -> logAndKeep(moveHolders, error));
        return ret;
    }

    /**
     * Each move's tag entry is looked up by id and kind and set as its marker. The liker ids go
     * into a TreeSet, so they are sorted and unique. When no move has a tag, the holder is
     * returned without a profile request; otherwise one request fetches every liker's profile.
     */
    private static ObservableSource<MoveListHolder> fetchProfilesForMoves(Context context, final MoveListHolder moveListHolder) throws Exception {
        List<MoveItem> holders = moveListHolder.getItems();
        final Set<String> backgroundIds = new TreeSet<>();
        for (MoveItem holder : holders) {
            final UserMove move = holder.getMove();
            if (move != null) {
                final AnalysisResult tag = moveListHolder.findEntry(move.getId(), move.getKind());
                if (tag != null) {
                    holder.setMarker(tag);
                    backgroundIds.add(tag.likerId);
                }
            }
        }
        if (SafeValues.isCollectionEmpty(backgroundIds)) {
            return Observable.just(moveListHolder);
        }

        return ApiService.getInstance().getUserProfiles(new ArrayList<>(backgroundIds), new HashMap<String, String>())
                .map(userProfilesResult -> attachProfiles(context, moveListHolder, userProfilesResult));
    }

    /**
     * Applies the profiles to every tag entry in the holder's map and returns the same holder
     * object.
     */
    private static MoveListHolder attachProfiles(Context context, MoveListHolder moveListHolder, UserProfilesResult userProfilesResult) throws Exception {
        TagHelper.applyProfiles(context, userProfilesResult, moveListHolder.getEntriesByKey().values());
        return moveListHolder;
    }

}
