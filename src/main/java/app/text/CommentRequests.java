/*
 * Finds the comments endpoint through a link relation on the API root and asks it for the comments
 * on given object ids, then writes the counts into moves, posts, media and points held by the
 * passed objects. Each attach method collects ids, calls one of the fetch helpers, counts the
 * comments or hands them over in a map step, and returns the same object it was given. It does
 * this even when the result is empty or the request fails, in which case the error is logged. The
 * workout methods instead read and write the local database and emit comment holders carrying the
 * current user's profile, while submitComment posts a comment in the background.
 */
package app.text;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.holders.MoveItem;
import com.ralnoto.tracker.legacy.holders.MoveListHolder;
import com.ralnoto.tracker.legacy.holders.ProfilePostPair;
import com.ralnoto.tracker.legacy.holders.UserDataBundle;
import com.ralnoto.tracker.legacy.model.CommentHolder;
import com.ralnoto.tracker.legacy.model.CommentsDataHolder;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.PostCommentRequest;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.db.DbComment;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.model.rewards.DetailedPointsResult;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.UserPostsUtils;
import com.ralnoto.tracker.legacy.utils.UserProfileMapper;

import app.challenge.WorkoutRepository;
import app.challenge.feed.PhotoChallengeUtils;
import app.net.links.LinkParser;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import schedulers.AppSchedulers;

/**
 * Loads comments for moves, posts, media and workouts and attaches their counts.
 */
public class CommentRequests
{
    /***************************************
     * Comments on Holders
     ****************/
    public static Observable<MoveListHolder> attachCommentCountsToList(@NonNull MoveListHolder holder)
    {
        // A null item list is treated as empty and is still passed on to the batch fetch, with no
        // ids.
        List<MoveItem> items = SafeValues.emptyListIfNull(holder.getItems());
        return attachCommentCountsToHolders(items)
                .map(moveItems -> {
                    // The counts were written into the items in place; the list is set back on the
                    // holder and that same holder is emitted.
                    holder.setItems(moveItems);
                    return holder;
                });
    }

    /*
     * Attach number of comments to a holder of Move.
     */
    public static Observable<ProfilePostPair> attachCommentCountToHolder(@NonNull final ProfilePostPair holder)
    {
        // Without a post there is no id to ask for, so the holder is emitted unchanged and no
        // request is made.
        if (holder.getPost() == null) return Observable.just(holder);

        // Asks for the comments of this one post id. Every comment returned is counted for the
        // post, without checking the comment's object id.
        return fetchCommentsForObject(holder.getPost().getId())
                .map(result -> {
                    // A null or empty result leaves the existing count as it was rather than
                    // setting it to zero; for example, a post that had 3 and now gets an empty
                    // list keeps 3.
                    if (result != null && !SafeValues.isCollectionEmpty(result.getData()))
                    {
                        holder.getPost().setCommentCount(result.getData().size());
                    }
                    return holder;
                })
                .defaultIfEmpty(holder)
                .onErrorReturn(throwable -> {
                    AppLog.logException(throwable);
                    return holder;
                });
    }

    /*
     * Attach comment count to several Move objects
     */
    public static Observable<List<MoveItem>> attachCommentCountsToHolders(@NonNull List<MoveItem> holders)
    {
        // collect the ids of the moves held by the items
        List<String> objectIds = CollectionUtils.mapNonNull(CollectionUtils.mapNonNull(holders, MoveItem::getMove), UserMove::getId);

        // Counts come from comparing each comment's object id with each move id; for example,
        // comments on A, A and B with moves A, B and C give counts of 2, 1 and 0.
        return fetchCommentsForObjects(objectIds).map(commentsResult -> {

            // Counts are rewritten only when at least one comment came back. An empty result
            // leaves every move's count unchanged, while a non-empty one sets moves with no
            // matching comment to zero.
            if (commentsResult != null && !SafeValues.isCollectionEmpty(commentsResult.getData()))
            {
                for (MoveItem moveHolder : holders)
                {
                    // Items without a move are skipped, because their ids were not requested.
                    if (moveHolder.getMove() == null) continue;
                    int comments = 0;
                    for (Comment co : commentsResult.getData())
                    {
                        // A comment without an object cannot be tied to a move and is ignored.
                        if (co.getObject() == null) continue;
                        if (TextUtils.equals(co.getObject().getId(), moveHolder.getMove().getId()))
                        {
                            comments++;
                        }
                    }
                    moveHolder.getMove().setCommentCount(comments);
                }
            }
            return holders;
        }).defaultIfEmpty(holders)
                .onErrorReturn(throwable -> {
                    AppLog.logException(throwable);
                    return holders;
                });
    }

    /**
     * A bundle with no moves is returned at once, without a request.
     */
    public static Observable<UserDataBundle> attachCommentCounts(@NonNull UserDataBundle dataBundle)
    {
        if (dataBundle.getMoves() == null || SafeValues.isCollectionEmpty(dataBundle.getMoves().getData())) {
            return Observable.just(dataBundle);
        }

        // The moves are updated in place, so the emitted bundle carries the new counts.
        final List<UserMove> moveItemList = dataBundle.getMoves().getData();

        // collect the ids of the moves
        List<String> objectIds = CollectionUtils.mapNonNull(moveItemList, UserMove::getId);

        return fetchCommentsForObjects(objectIds).map(commentsResult -> {
            if (commentsResult != null && !SafeValues.isCollectionEmpty(commentsResult.getData())) {
                // Uses the same matching as for move items, except that the moves are held
                // directly, so no null-move check is needed.
                for (final UserMove holder : moveItemList) {
                    int comments = 0;
                    for (Comment co : commentsResult.getData()) {
                        if (co.getObject() == null) continue;
                        if (TextUtils.equals(co.getObject().getId(), holder.getId())) {
                            comments++;
                        }
                    }
                    holder.setCommentCount(comments);
                }
            }
            return dataBundle;
        }).defaultIfEmpty(dataBundle)
                .onErrorReturn(throwable -> {
                    AppLog.logException(throwable);
                    return dataBundle;
                });
    }

    /*
     * Attach number of comments to one to one Move object.
     */
    public static Observable<UserMove> attachCommentCount(@NonNull final UserMove move)
    {
        // Follows the same single-object pattern as for a post: the size of the whole result
        // becomes the count, and an empty result leaves the old count.
        return fetchCommentsForObject(move.getId())
                .map(result -> {
                    if (result != null && !SafeValues.isCollectionEmpty(result.getData()))
                    {
                        move.setCommentCount(result.getData().size());
                    }
                    return move;
                })
                .defaultIfEmpty(move)
                .onErrorReturn(throwable -> {
                    AppLog.logException(throwable);
                    return move;
                });
    }


    /***************************************
     * Comments on Points Details
     ****************/
    public static Observable<DetailedPointsResult> attachCommentCountsToPoints(@NonNull final DetailedPointsResult data)
    {
        // With no points there is nothing to count, so no request is made.
        if (SafeValues.isCollectionEmpty(data.getData()))
        {
            return Observable.just(data);
        }

        final Collection<PointsHolder> holders = data.getData();

        // collect the ids of the moves held by the points
        List<String> objectIds = new ArrayList<>();
        // Only points whose object is a move item contribute an id; other kinds of point object
        // are neither requested nor updated.
        Object o;
        for (final PointsHolder holder : holders)
        {
            o = holder.getObject();
            if (o instanceof MoveItem && ((MoveItem) o).getMove() != null)
            {
                // MoveItems without a move are left out of the request.
                objectIds.add(((MoveItem) o).getMove().getId());
            }
        }

        // Matches comments the same way as for move items, but reaches each move through the
        // object of its points holder.
        return fetchCommentsForObjects(objectIds).map(commentsResult -> {

            if (commentsResult != null && !SafeValues.isCollectionEmpty(commentsResult.getData()))
            {
                for (final PointsHolder ph : holders)
                {
                    Object po = ph.getObject();
                    if (po instanceof MoveItem)
                    {
                        final MoveItem mi = (MoveItem) po;
                        if (mi.getMove() == null) continue;
                        int comments = 0;
                        for (Comment co : commentsResult.getData())
                        {
                            if (co.getObject() == null) continue;
                            if (TextUtils.equals(co.getObject().getId(), mi.getMove().getId()))
                            {
                                comments++;
                            }
                        }
                        mi.getMove().setCommentCount(comments);
                    }
                }
            }
            return data;
        }).defaultIfEmpty(data)
                .onErrorReturn(throwable -> {
                    AppLog.logException(throwable);
                    return data;
                });
    }

    /***************************************
     * Comments on Posts
     ****************/
    public static Observable<UserPostsUtils.PostsState> attachCommentCountsToPosts(@NonNull final UserPostsUtils.PostsState state)
    {
        // Posts are processed only when there is at least one; otherwise the state is returned
        // unchanged.
        if (state.getPosts() == null || SafeValues.isCollectionEmpty(state.getPosts().getData()))
        {
            return Observable.just(state);
        }

        // collect the ids to fetch comments for
        List<String> objectIds = new ArrayList<>();
        UserMove move;
        for (final UserPost post : state.getPosts().getData())
        {
            // A post without an object adds no id.
            move = post.getObject();
            if (move != null)
            {
                String kind = move.getKind();

                // in case of challenge we fetch comments using Post id
                if (TextUtils.equals(kind, ObjectKind.CHALLENGE.getKind())
                        || TextUtils.equals(kind, ObjectKind.CHALLENGE_PARTICIPANT.getKind()))
                {
                    objectIds.add(post.getId());
                }

                // any other posts uses the Move id
                else
                {
                    objectIds.add(move.getId());
                }
            }
        }

        // The whole result is handed to the state, which does the matching; the ids sent are post
        // ids for challenge posts and move ids for all other posts.
        return fetchCommentsForObjects(objectIds).map(commentsResult -> setPostComments(state, commentsResult))
                .defaultIfEmpty(state)
                .onErrorReturn(throwable -> keepPostsOnError(state, throwable));
    }

    /**
     * Adds the comments to the state in place and returns that same state to the stream.
     */
    private static UserPostsUtils.PostsState setPostComments(UserPostsUtils.PostsState state, CommentsResult result)
    {
        state.addComments(result);
        return state;
    }

    /**
     * Logs the failure and emits the state as it was, so a failed request still yields the posts.
     */
    private static UserPostsUtils.PostsState keepPostsOnError(UserPostsUtils.PostsState state, Throwable throwable)
    {
        AppLog.logException(throwable);
        return state;
    }

    /***************************************
     * Comments on Media items (challenges)
     ****************/
    public static Observable<PhotoChallengeUtils.ChallengeLoadResult> attachCommentCountsToMedia(@NonNull final PhotoChallengeUtils.ChallengeLoadResult state)
    {
        // The media collection must not be null, because it is iterated directly; an empty one
        // leads to a fetch with no ids.
        final Collection<Medium> media = state.getMedia();

        // collect the ids of the media that have an object
        List<String> objectIds = new ArrayList<>();
        for (Medium m : media)
        {
            // The medium's own id is sent, not its object's id, and only for media that carry an
            // object.
            if (m.getObject() != null)
            {
                objectIds.add(m.getId());
            }
        }

        // The state matches comments to media itself in addComments, and empty or failed fetches
        // return the state unchanged.
        return fetchCommentsForObjects(objectIds).map(commentsResult -> setMediaComments(state, commentsResult))
        .defaultIfEmpty(state)
        .onErrorReturn(throwable -> keepMediaOnError(state, throwable));
    }

    private static PhotoChallengeUtils.ChallengeLoadResult setMediaComments(PhotoChallengeUtils.ChallengeLoadResult state, CommentsResult result)
    {
        state.addComments(result);
        return state;
    }

    /**
     * Logs the failure and emits the state unchanged, so the media still load without counts.
     */
    private static PhotoChallengeUtils.ChallengeLoadResult keepMediaOnError(PhotoChallengeUtils.ChallengeLoadResult state, Throwable throwable)
    {
        AppLog.logException(throwable);
        return state;
    }

    /***************************************
     * Comments REST Service calls
     ****************/
    private static Observable<CommentsResult> fetchCommentsForObject(String objectId)
    {
        // Fetches the API root first and finds the comments path by its link relation among the
        // root's links, so the endpoint comes from the server's links.
        return ApiService.getInstance().getRoot().flatMap(rootResult -> {
            Map<String, String> queryParams = new HashMap<>();
            // The single id is sent as the objectIds query value, and loadAllWithParams is given
            // an empty CommentsResult together with the path, the comments call and the query.
            queryParams.put("objectIds", objectId);

            return RxSchedulers.loadAllWithParams(
                    LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#comments"),
                    (path, query) -> NetworkClients.getInstance().getUser().getComments(path, query),
                    new CommentsResult(), queryParams);
        });
    }

    private static Observable<CommentsResult> fetchCommentsForObjects(List<String> objectIds)
    {
        // Unlike the single-id fetch, this one looks up the comments path inside the call lambda
        // and ignores the path argument that lambda receives. For example, 120 ids go out as
        // batches of 50, 50 and 20.
        return ApiService.getInstance().getRoot().flatMap(rootResult -> {

            // the ids are sent in batches of 50
            return RxSchedulers.loadByFieldPaged(
                    (path, query) -> NetworkClients.getInstance().getUser().getComments(LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#comments"), query),
                    new CommentsResult(), new HashMap<>(), objectIds, 50, "objectIds", true);
        });
    }

    /**
     * Public variant that takes query parameters built by the caller; otherwise it works the same
     * way as the single-object fetch.
     */
    public static Observable<CommentsResult> fetchComments(Map<String, String> queryParams)
    {
        return ApiService.getInstance().getRoot().flatMap(rootResult -> RxSchedulers.loadAllWithParams(
                LinkParser.findDecodedPath(rootResult.getLinks(), "http://fenveria.com/rels#comments"),
                (path, query) -> NetworkClients.getInstance().getUser().getComments(path, query),
                new CommentsResult(), queryParams));
    }


    /***************************************
     * Comments on Detailed Workouts
     ****************/
    public static Observable<CommentsDataHolder> loadWorkoutComments(String workoutId, Serializable clazz)
    {
        // Starts as an empty stream, so any class other than Workout gets a stream that completes
        // at once with no item.
        Observable<CommentsDataHolder> observable = Observable.empty();
        if (clazz == Workout.class)
        {
            // The database is read only when the stream is subscribed, on whatever scheduler the
            // caller subscribes on.
            observable = Observable.create(subscriber -> {
                try
                {
                    Workout workout = new Select().from(Workout.class)
                            .where("_id = ?", workoutId)
                            .executeSingle();

                    UserProfileResult userProfileResult = null;
                    // The holder starts without data, and each stored comment is added to it as a
                    // holder of its own.
                    CommentsDataHolder commentsDataHolder = new CommentsDataHolder(null);

                    // A missing or invalid workout emits nothing and the stream just completes; a
                    // valid workout with no comments still emits the empty holder.
                    if (workout != null && workout.getValid())
                    {
                        // Each local comment is shown with the current user's profile as its
                        // author, and the author is null when no profile is stored.
                        DBUserProfile dbUserProfile = LocalDataStore.getCurrentUserProfile();
                        if (dbUserProfile != null)
                            userProfileResult = UserProfileMapper.fromDbProfile(dbUserProfile);

                        List<DbComment> dbComments = new Select()
                                .from(DbComment.class)
                                .where("Workout = ?", workoutId)
                                .execute();

                        if (!SafeValues.isCollectionEmpty(dbComments))
                        {
                            for (DbComment dbc : dbComments)
                            {
                                commentsDataHolder.addCommentHolder(new CommentHolder(toComment(dbc), userProfileResult));
                            }
                        }

                        subscriber.onNext(commentsDataHolder);
                    }
                }
                catch (Throwable throwable)
                {
                    subscriber.onError(throwable);
                    // Returning after onError skips the completion signal, which a stream must not
                    // send after an error.
                    return;
                }
                subscriber.onComplete();
            });
        }
        return observable;
    }

    private static Comment toComment(DbComment dbc)
    {
        // A local comment carries its database row id as text, for example row 12 becomes "12",
        // and is marked valid.
        return new Comment.DatumBuilder()
                .id(String.valueOf(dbc.getId()))
                .text(dbc.text())
                .time(dbc.time())
                .valid(true)
                .build();
    }

    public static void submitComment(List<Link> links, String message, String time)
    {
        // Null or empty text is dropped before any work is done.
        if (SafeValues.isTextEmpty(message)) return;

        // strip whitespace on start and at the end of the text
        message = message.trim();
        // Text that is only whitespace is dropped too; for example, "  hi " is sent as "hi" and "
        // " is not sent at all.
        if (message.isEmpty()) return;

        PostCommentRequest commentRequest = new PostCommentRequest.PostCommentRequestBuilder()
                .text(message)
                .time(time)
                .build();

        WorkoutRepository repo = WorkoutRepository.getInstance();

        // The target path is the comments link found in the given links, with the base URL
        // removed.
        Observable<CommentHolder> observable = repo.postComment(commentRequest, LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(links, "http://fenveria.com/rels#comments")));
        // The request runs on the IO scheduler, and its result is only logged on the main thread.
        // Errors are logged as well, and the caller receives no result.
        observable.subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(CommentRequests::logPostedComment, AppLog::logException);
    }

    /**
     * Stores the comment on a valid local workout and emits it together with the current user's profile.
     */
    public static Observable<CommentHolder> postCommentIfWorkout(PostCommentRequest commentRequest, String workoutId, Serializable clazz)
    {
        // Any class other than Workout, or a request without a time or text, yields an empty
        // stream that stores nothing.
        Observable<CommentHolder> observable = Observable.empty();
        if (clazz == Workout.class && !SafeValues.isTextEmpty(commentRequest.getTime()) && !SafeValues.isTextEmpty(commentRequest.getText()))
        {
            observable = Observable.create(subscriber -> {
                try
                {
                    Workout workout = new Select().from(Workout.class)
                            .where("_id = ?", workoutId)
                            .executeSingle();

                    // The comment row is saved as unsynced and valid, tied to the workout; when
                    // there is no valid workout, nothing is stored.
                    if (workout != null && workout.getValid())
                    {
                        new DbComment.Builder()
                                .workout(workout)
                                .time(commentRequest.getTime())
                                .text(commentRequest.getText())
                                .synced(false)
                                .valid(true)
                                .build().save();
                    }

                    CommentHolder holder;

                    DBUserProfile dbUserProfile = LocalDataStore.getCurrentUserProfile();
                    UserProfileResult userProfileResult = null;
                    if (dbUserProfile != null)
                        userProfileResult = UserProfileMapper.fromDbProfile(dbUserProfile);
                    holder = new CommentHolder(new Comment.DatumBuilder()
                            .text(commentRequest.getText()).time(commentRequest.getTime())
                            .valid(true).build(), userProfileResult);

                    // The holder is emitted even when no workout was found. It carries the
                    // request's text and time and the current user's profile, or null when there
                    // is no profile.
                    subscriber.onNext(holder);
                }
                catch (Throwable throwable)
                {
                    subscriber.onError(throwable);
                    return;
                }
                subscriber.onComplete();
            });
        }
        return observable;
    }

    /**
     * Success handler for submitComment; it only logs the posted comment.
     */
    private static void logPostedComment(CommentHolder holder) throws Exception
    {
        AppLog.logTagged("feeling", "comment posted: " + holder.getComment());
    }
}
