/*
 * Static helpers that decide which contest media of a challenge can be shown, plus the carrier
 * object that the feed's loading chain fills in. filterValidMedia() drops media that are invalid,
 * blocked or without formats, keeps one medium per user, and sorts the result newest first by its
 * time string. The own-media lookups use the same checks against the stored current user id.
 * ChallengeLoadResult gathers one page's media, profiles, tag states keyed by id plus kind, and
 * comments grouped by object id.
 */
package app.challenge.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.UserProfilesResult;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.tags.AnalysisResult;
import app.tags.AnalysisSource;

public class PhotoChallengeUtils {

    /**
     * An explicit decision always wins, and the classification is used only when the decision is
     * empty. Decision "allow" with classification "block" is not blocked; an empty decision with
     * classification "block" is blocked.
     */
    private static boolean isBlockedDecision(@Nullable final String decision,
            @Nullable final String classification) {
        if (TextUtils.isEmpty(decision)) {
            // check classification as fallback in case decision is missing
            return !TextUtils.isEmpty(classification) &&
                    TextUtils.equals(classification, "block");
        }

        return TextUtils.equals(decision, "block");
    }

    public static boolean isBlockedPost(@Nullable final PostObject media) {
        return media != null && isBlockedDecision(media.getDecision(),
                media.getClassification());
    }

    public static boolean isBlocked(@Nullable final Medium medium) {
        return medium != null && isBlockedDecision(medium.getDecision(),
                medium.getClassification());
    }

    /**
     * A null medium counts as having no formats, so callers drop it along with media that have an
     * empty format list.
     */
    private static boolean hasNoFormats(@Nullable final Medium medium) {
        return medium == null || SafeValues.isCollectionEmpty(medium.getFormats());
    }

    public static boolean hasNoFormatsPost(@Nullable final PostObject postObject) {
        return postObject == null || SafeValues.isCollectionEmpty(postObject.getFormats());
    }

    public static void logError(final Throwable exception) {
        AppLog.logExceptionWithMessage("PhotoChallenge",
                exception);
    }

    public static void logInfo(final String message) {
        AppLog.logError("PhotoChallenge", message);
    }

    /**
     * Media removed by the iterator are removed from the list returned by the type filter.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static List<Medium> filterValidMedia(@Nullable final List<Medium> allMedia) {
        final List<Medium> media = Format.filterMediasByType(allMedia,
                "contest");
        if (!SafeValues.isCollectionEmpty(media)) {
            for (Iterator<Medium> it = media.iterator(); it.hasNext(); ) {
                final Medium medium = it.next();
                if (!medium.getValid() || isBlocked(medium) || hasNoFormats(medium)) {
                    it.remove();
                }
            }
        }
        // Dedupe runs before the sort because the map's values come back in no particular order.
        final List<Medium> uniqueMedium = dedupeByUser(media);
        sortByTime(uniqueMedium);
        return uniqueMedium;
    }

    /**
     * Keeps one medium per user and drops media whose subject is missing, is not a user or has an
     * empty id. Those are removed from the list passed in as well.
     */
    @SuppressWarnings("unchecked")
    private static List<Medium> dedupeByUser(@Nullable final List<Medium> medium) {
        List<Medium> uniqueMedium = medium;
        if (!SafeValues.isCollectionEmpty(medium)) {
            final Map<String, Medium> userIdToMediumMap = new HashMap<>();
            for (Iterator<Medium> it = medium.iterator(); it.hasNext(); ) {
                final Medium model = it.next();
                final String userId = model.getSubject() == null ||
                        !TextUtils.equals(model.getSubject()
                                .getKind(), Subject.Kind.USER.getKind()) ? null
                        : model.getSubject().getId();
                if (TextUtils.isEmpty(userId)) {
                    it.remove();
                } else if (!userIdToMediumMap.keySet().contains(userId)) {
                    userIdToMediumMap.put(userId, model);
                } else {
                    // For one user, the smaller time string wins, and on equal times the smaller
                    // id wins. Times "b" then "a" keep "a"; equal times with ids "7" and "3" keep
                    // "3".
                    final Medium previousMediumInMap = userIdToMediumMap.get(userId);
                    if (model.getTime()
                            .compareTo(previousMediumInMap.getTime()) == 0) {
                        if (model.getId()
                                .compareTo(previousMediumInMap.getId()) < 0) {
                            userIdToMediumMap.put(userId, model);
                        } else {
                            userIdToMediumMap.put(userId, previousMediumInMap);
                        }
                    } else if (model.getTime()
                            .compareTo(previousMediumInMap.getTime()) > 0) {
                        userIdToMediumMap.put(userId, previousMediumInMap);
                    } else {
                        userIdToMediumMap.put(userId, model);
                    }
                }
            }
            // The returned list is new only when the input had items; an empty input is returned
            // as it came in.
            final Collection<Medium> values = userIdToMediumMap.values();
            uniqueMedium = new ArrayList<>(values);
        }
        return uniqueMedium;
    }

    /**
     * Sorts in place, newest first, with media that have no time placed last.
     */
    public static void sortByTime(@NonNull final List<Medium> allMedium) {
        Collections.sort(allMedium, (lhs, rhs) -> PhotoChallengeUtils.compareByTime(lhs, rhs));
    }

    /**
     * Compares time strings in reverse so that larger strings come first. Times "b" and "a" put
     * "b" first, a medium with an empty time goes after any timed one, and two untimed media
     * compare as equal.
     */
    private static int compareByTime(final Medium lhs, final Medium rhs) {
        if (rhs == null || TextUtils.isEmpty(rhs.getTime())) {
            return lhs != null && !TextUtils.isEmpty(lhs.getTime()) ? -1 : 0;
        } else if (lhs == null || TextUtils.isEmpty(lhs.getTime())) {
            return 1;
        } else {
            return rhs.getTime().compareTo(lhs.getTime());
        }
    }

    /**
     * Unlike filterValidMedia(), this matches on the subject id alone without checking the subject
     * kind. It returns null when there is no challenge, no stored user id or no matching medium.
     */
    @Nullable
    public static Medium findLatestOwnMedium(@Nullable final SocialChallenge challenge) {
        if (challenge == null) {
            return null;
        }

        final String currentUserId = LocalDataStore.getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }

        final List<Medium> ownMedia = new ArrayList<>();
        for (Medium media : Format.filterMediasByType(challenge.getMedia(),
                "contest")) {
            final String subjectId =
                    media.getSubject() == null ? null : media.getSubject().getId();
            if (media.getValid() && !isBlocked(media) && !hasNoFormats(media)
                    && TextUtils.equals(subjectId, currentUserId)) {
                ownMedia.add(media);
            }
        }
        if (SafeValues.isCollectionEmpty(ownMedia)) {
            return null;
        }
        sortByTime(ownMedia);
        // After the newest-first sort, the first entry has the largest time string.
        return ownMedia.get(0);
    }

    /**
     * Returns the first blocked, valid contest medium of the current user in list order; no sort
     * is applied here.
     */
    @Nullable
    public static Medium findOwnBlockedMedium(@Nullable final SocialChallenge challenge) {
        if (challenge == null) {
            return null;
        }

        final String currentUserId = LocalDataStore.getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }

        final List<Medium> media = Format.filterMediasByType(challenge.getMedia(),
                "contest");
        for (final Medium medium : media) {
            final String subjectId =
                    medium.getSubject() == null ? null : medium.getSubject().getId();
            if (medium.getValid() && isBlocked(medium) && TextUtils.equals(subjectId,
                    currentUserId)) {
                return medium;
            }
        }
        return null;
    }

    /**
     * Skips the validity check that the other own-media lookups apply, so an invalid medium that
     * is unblocked and has formats still counts.
     */
    public static boolean hasOwnMedium(@Nullable final SocialChallenge challenge) {
        if (challenge == null) {
            return false;
        }

        final String currentUserId = LocalDataStore.getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return false;
        }

        final List<Medium> media = Format.filterMediasByType(challenge.getMedia(),
                "contest");
        for (final Medium medium : media) {
            if (!isBlocked(medium) && !hasNoFormats(medium) && medium.getSubject() != null
                    && TextUtils.equals(medium.getSubject().getId(), currentUserId)) {
                return true;
            }
        }
        return false;

    }

    /**
     * One mutable object passes through the whole page chain; each step fills in its part and
     * passes the same object on.
     */
    public static class ChallengeLoadResult implements AnalysisSource {

        private List<Medium> media = new ArrayList<>();
        private UserProfilesResult profiles;
        private Map<String, AnalysisResult> tagsByKey = new HashMap<>();
        private Map<String, List<Comment>> commentsByObject = new HashMap<>();

        /**
         * The key joins id and kind with no separator: id "42" and kind "medium" give "42medium".
         */
        @Override
        public void setStates(final @NonNull List<AnalysisResult> tags) {
            for (final AnalysisResult tag : tags) {
                tagsByKey.put(tag.id + tag.kind, tag);
            }
        }

        @NonNull
        public List<Medium> getMedia() {
            return media;
        }

        @NonNull
        public Map<String, AnalysisResult> getTags() {
            return tagsByKey;
        }

        public Map<String, List<Comment>> getComments() {
            return commentsByObject;
        }

        public UserProfilesResult getProfiles() {
            return profiles;
        }

        /**
         * Groups comments by the id of the object they belong to, creating each list on first use;
         * an empty result changes nothing.
         */
        public void addComments(final CommentsResult commentsResult) {
            if (SafeValues.isCollectionEmpty(commentsResult.getData())) {
                return;
            }
            for (final Comment comment : commentsResult.getData()) {
                if (!commentsByObject.containsKey(comment.getObject().getId())) {
                    commentsByObject.put(comment.getObject().getId(), new ArrayList<>());
                }
                commentsByObject.get(comment.getObject().getId())
                        .add(comment);
            }
        }

        public void setMedia(@NonNull final List<Medium> media) {
            this.media = media;
        }

        public void setProfiles(final UserProfilesResult profiles) {
            this.profiles = profiles;
        }
    }
}
