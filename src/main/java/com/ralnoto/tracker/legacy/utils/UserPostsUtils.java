package com.ralnoto.tracker.legacy.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.features.comments.CommentsView;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserPostsResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.adapters.PostFeedAdapter;
import app.tags.AnalysisResult;
import app.tags.AnalysisSource;
import app.tags.TagHelper;
import io.reactivex.Observable;

/**
 * Loading a page of the social feed (the user's or a friend's posts): the valid posts, then the
 * challenges they refer to, the like states of their objects and the profiles of their authors and
 * likers, gathered in one PostsState. Each step keeps the page when its request fails. Written from
 * its callers (SocialOverviewFragment, FriendActivity, CommentRequests, PostFeedAdapter,
 * NotificationHelper).
 */
public final class UserPostsUtils {

    private UserPostsUtils() {
    }

    /**
     * One page of posts with what was loaded for it. Challenges and profiles start empty, so a
     * failed step still leaves lists to read.
     */
    public static class PostsState implements AnalysisSource {

        private final UserPostsResult posts;
        private ChallengesResult challenges = new ChallengesResult();
        private UserProfilesResult profiles = UserProfilesResult.empty();
        private final Map<String, AnalysisResult> entries = new HashMap<>();
        private final Map<String, List<Comment>> comments = new HashMap<>();

        public PostsState(@NonNull UserPostsResult posts) {
            this.posts = posts;
        }

        public UserPostsResult getPosts() {
            return posts;
        }

        public ChallengesResult getChallenges() {
            return challenges;
        }

        public UserProfilesResult getProfiles() {
            return profiles;
        }

        /** The like states by TagHelper.makeKey(object id, object kind). */
        public Map<String, AnalysisResult> getEntries() {
            return entries;
        }

        /** The comments by the id of the object they belong to. */
        public Map<String, List<Comment>> getComments() {
            return comments;
        }

        @Override
        public void setStates(@NonNull List<AnalysisResult> states) {
            for (AnalysisResult state : states) {
                entries.put(TagHelper.makeKey(state.id, state.kind), state);
            }
        }

        /** Appends the comments to those already held for their objects; empty data is ignored. */
        public void addComments(CommentsResult result) {
            if (result == null || SafeValues.isCollectionEmpty(result.getData())) {
                return;
            }
            for (Comment comment : result.getData()) {
                String objectId = comment.getObject().getId();
                if (!comments.containsKey(objectId)) {
                    comments.put(objectId, new ArrayList<>());
                }
                comments.get(objectId).add(comment);
            }
        }
    }

    /** The page with the posts the server marks invalid left out. */
    public static PostsState filterValidPosts(@NonNull UserPostsResult result) {
        List<UserPost> valid = new ArrayList<>();
        for (UserPost post : SafeValues.emptyIfNull(result.getData())) {
            if (!Boolean.FALSE.equals(post.getValid())) {
                valid.add(post);
            }
        }
        return new PostsState(new UserPostsResult.Builder().data(valid).links(result.getLinks()).build());
    }

    /** Adds the challenges the posts (challenge and participant posts) refer to. */
    public static Observable<PostsState> loadPostsWithChallenges(@NonNull PostsState state) {
        return ChallengeUtils.createChallengesFromPosts(state.getPosts())
                .map(challenges -> {
                    state.challenges = challenges;
                    return state;
                })
                .defaultIfEmpty(state)
                .onErrorReturn(throwable -> keepOnError(state, throwable));
    }

    /** Adds the like and reaction states of the posts' objects. */
    public static Observable<PostsState> loadComments(@NonNull PostsState state) {
        List<UserMove> moves = new ArrayList<>();
        for (UserPost post : SafeValues.emptyIfNull(state.getPosts().getData())) {
            if (post.getObject() != null) {
                moves.add(post.getObject());
            }
        }
        return TagHelper.withTagCounts(state, moves);
    }

    /** Adds the profiles of the post authors and of the likers (deleted users included). */
    public static Observable<PostsState> loadProfiles(@NonNull PostsState state) {
        Set<String> userIds = new TreeSet<>();
        for (UserPost post : SafeValues.emptyIfNull(state.getPosts().getData())) {
            Subject subject = post.getSubject();
            if (subject != null && Subject.Kind.USER.getKind().equals(subject.getKind()) && subject.getId() != null) {
                userIds.add(subject.getId());
            }
        }
        for (AnalysisResult entry : state.getEntries().values()) {
            if (entry.likerId != null) {
                userIds.add(entry.likerId);
            }
        }
        if (userIds.isEmpty()) {
            return Observable.just(state);
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("deleted", String.valueOf(true));
        return ApiService.getInstance().getUserProfiles(new ArrayList<>(userIds), parameters)
                .map(profiles -> {
                    state.profiles = profiles;
                    return state;
                })
                .defaultIfEmpty(state)
                .onErrorReturn(throwable -> keepOnError(state, throwable));
    }

    private static PostsState keepOnError(PostsState state, Throwable throwable) {
        AppLog.logException(throwable);
        return state;
    }

    /** Stores a changed like state in the feed and shows it in the open comments view, if any. */
    public static void updateCommentsView(@Nullable CommentsView commentsView, @NonNull PostFeedAdapter adapter,
                                          @NonNull AnalysisResult result) {
        adapter.putLikeState(result);
        if (commentsView != null) {
            commentsView.refreshActions(result);
        }
    }

    /** The lead and the body of a message, the empty one left out. */
    public static String joinLeadAndBody(@NonNull NotificationDatum notification) {
        String lead = notification.getLead();
        String body = notification.getBody();
        if (TextUtils.isEmpty(lead)) {
            return body;
        }
        if (TextUtils.isEmpty(body)) {
            return lead;
        }
        return lead + " " + body;
    }
}
