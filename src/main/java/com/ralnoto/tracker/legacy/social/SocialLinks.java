/*
 * Static helpers for social screens. They build Intents for challenge, participant, comment and
 * tag targets, route clicks on markdown links, choose which user's avatar a notification shows,
 * and normalize website, Facebook and Twitter links typed by the user. createClickListener returns
 * a callback that goes through handleItemClick, which calls openNotificationTarget or
 * openTagTarget depending on the markdown type. A missing target, or an exception while resolving
 * one, ends in a centered toast.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.DragCallback;
import app.markdown.MarkdownMessage;
import app.markdown.MarkdownType;
import app.net.links.LinkParser;

import com.ralnoto.tracker.legacy.activities.AchievementDetailsActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.features.comments.CommentsActivity;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.view.NotificationListItem;

import app.resources.MainApplication;
import app.resources.StringIds;

import java.util.Map;

public final class SocialLinks {

    /**
     * A non-empty challenge id opens that challenge's details on the discussion tab. Null or empty
     * opens the challenges list, built from the application instance rather than the given
     * context.
     */
    public static Intent challengeIntent(@NonNull Context context, @Nullable String challenge) {
        if (!TextUtils.isEmpty(challenge)) {
            return SocialChallengesDetailsActivity.createIntentWithActiveTab(context, challenge, "DISCUSSION_TAB_NAME");
        } else {
            return new Intent(MainApplication.getInstance(), SocialChallengesActivity.class);
        }
    }

    /**
     * Same fallback as challengeIntent, but a non-empty id opens a participant post's details on
     * the discussion tab.
     */
    public static Intent participantIntent(@NonNull Context context, @Nullable String participantPostId) {
        if (!TextUtils.isEmpty(participantPostId)) {
            return SocialChallengesDetailsActivity.createParticipantIntent(context,
                    participantPostId,
                    "DISCUSSION_TAB_NAME");
        } else {
            return new Intent(MainApplication.getInstance(), SocialChallengesActivity.class);
        }
    }

    @NonNull
    public static DragCallback createClickListener(@Nullable DragCallback dragCallback,
                                                   @NonNull final DragCallback itemClickListener,
                                                   @NonNull final UserProfileResult currentUserProfile,
                                                   @NonNull final Map<String, Comment> comments,
                                                   @NonNull final Map<String, Tag> tags) {
        // Nothing is resolved here. The profile and maps are captured and read only when a click
        // arrives, so entries added to the maps later are still found.
        return (v, markdownMessage) -> handleItemClick(dragCallback, currentUserProfile, comments, tags,
                itemClickListener, v, markdownMessage);
    }

    @Nullable
    public static UserProfileResult resolveNotificationUser(NotificationDatum.TYPE type,
                                                            @NonNull NotificationDatum notificationDatum,
                                                            @NonNull Map<String, Comment> comments,
                                                            @NonNull Map<String, UserProfileResult> users) {
        if (type == null) {
            return null;
        }

        // For COMMENT the comment's subject user wins, and the notification's user id is used only
        // when the comment or its subject is missing. A subject whose id has no entry in users
        // gives null without that fallback. RELATION always uses the notification's user id, and
        // any other type gives null.
        switch (type) {
            case COMMENT:
                Comment comment = comments.get(notificationDatum.getCommentId());
                if (comment != null) {
                    Subject subject = comment.getSubject();
                    if (subject != null) {
                        return users.get(subject.getId());
                    }
                }
                return users.get(notificationDatum.getUserId());
            case RELATION:
                return users.get(notificationDatum.getUserId());
            default:
                return null;
        }
    }

    public static boolean openNotificationTarget(@NonNull Context context,
                                                 @NonNull MarkdownMessage markdownMessage,
                                                 @NonNull UserProfileResult currentUserProfile,
                                                 @NonNull Map<String, Comment> comments) {
        // The link's last path segment is taken as a comment id and looked up in comments.
        String commentId = MarkdownMessage.getLastPathSegment(markdownMessage);

        if (!TextUtils.isEmpty(commentId)) {
            try {
                // A missing comment or object throws inside this try, and the catch turns that
                // into the generic error toast. Kinds are tested in the order achievement,
                // challenge, challenge participant, post; anything else is opened as a workout by
                // the object's id.
                if (ObjectKind.ACHIEVEMENT.getKind().equals(comments.get(commentId).getObject().getKind())) {
                    AchievementDetailsActivity.startDetails(context,
                            LinkParser.findDecodedPath(comments.get(commentId).getObject().getLinks(), "self"),
                            currentUserProfile.getId(),
                            true);
                } else if (ObjectKind.CHALLENGE.getKind().equals(comments.get(commentId).getObject().getKind())) {
                    context.startActivity(challengeIntent(context, comments.get(commentId).getObject().getId()));
                } else if (ObjectKind.CHALLENGE_PARTICIPANT.getKind().equals(comments.get(commentId).getObject().getKind())) {
                    com.ralnoto.tracker.legacy.model.beans.Object participantObject = comments.get(commentId).getObject();

                    if (participantObject != null) {
                        context.startActivity(participantIntent(context, participantObject.getId()));
                    } else {
                        SocialChallengesActivity.start(context);
                    }
                } else if (ObjectKind.POST.getKind().equals(comments.get(commentId).getObject().getKind())) {
                    context.startActivity(CommentsActivity.createPostCommentsIntent(context,
                            LinkParser.findDecodedPath(comments.get(commentId).getObject().getLinks(), "self"),
                            currentUserProfile.getId(), false));
                } else {
                    WorkoutDetailsActivity.start(context,
                            comments.get(commentId).getObject().getId(),
                            currentUserProfile.getId(),
                            true);
                }
            } catch (Exception exception) {
                AppLog.logException(exception);
                ToastUtils.showCenteredToast(context, context.getString(StringIds.genericError));
            }
        } else {
            ToastUtils.showCenteredToast(context, context.getString(StringIds.contentNotFound));
        }

        // Returns true whether or not anything opened, so handleItemClick reports every comment
        // link as handled.
        return true;
    }

    /**
     * Builds the Intent without starting it; handleItemClick starts it when it is not null. Null
     * comes back for a missing tag or entity (with a not-found toast), an empty resource id, an
     * unmatched kind, or an exception (also with a toast).
     */
    @Nullable
    public static Intent openTagTarget(@NonNull Context context,
                                       @NonNull MarkdownMessage markdownMessage,
                                       @NonNull UserProfileResult currentUserProfile,
                                       @NonNull Map<String, Tag> tags) {
        String tagId = MarkdownMessage.getLastPathSegment(markdownMessage);
        Tag tag = tags.get(tagId);
        Intent intent = null;

        if (tag != null && tag.getEntity() != null) {
            String resourceId = tag.getEntity().getId();
            String resourceKind = tag.getEntity().getKind();

            if (!SafeValues.isTextEmpty(resourceId)) {
                try {
                    if (ObjectKind.ACHIEVEMENT.getKind().equals(resourceKind)) {
                        intent = AchievementDetailsActivity.createIntentForAchievement(context,
                                resourceId, currentUserProfile.getId(), true);
                    } else if (ObjectKind.CHALLENGE.getKind().equals(resourceKind) ||
                            ObjectKind.CHALLENGE_PARTICIPANT.getKind().equals(resourceKind)) {
                        intent = CommentsActivity.createObjectCommentsIntent(context, resourceId, resourceKind, null,
                                currentUserProfile.getId(), false);
                    } else if (ObjectKind.MOVE.getKind().equals(resourceKind)) {
                        intent = WorkoutDetailsActivity.createIntent(context,
                                resourceId, currentUserProfile.getId(), true);
                    }
                } catch (Exception exception) {
                    AppLog.logException(exception);
                    ToastUtils.showCenteredToast(context, context.getString(StringIds.contentNotFound));
                }
            }
        } else {
            ToastUtils.showCenteredToast(context, context.getString(StringIds.contentNotFound));
        }

        return intent;
    }

    /**
     * A non-null dragCallback takes over the whole click: its answer is returned and no link is
     * opened. Otherwise comment links return openNotificationTarget's true without reaching
     * itemClickListener. Tag links and all other types end with itemClickListener's answer.
     */
    private static boolean handleItemClick(DragCallback dragCallback,
                                           UserProfileResult currentUserProfile,
                                           Map comments,
                                           Map tags,
                                           DragCallback itemClickListener,
                                           View v,
                                           MarkdownMessage markdownMessage) {
        if (dragCallback != null) {
            return dragCallback.canDrag(v, markdownMessage);
        }

        if (markdownMessage.getMarkDownType() == MarkdownType.RESOURCES_COMMENTS ||
                markdownMessage.getMarkDownType() == MarkdownType.RESOURCES_COMMENT) {
            return openNotificationTarget(v.getContext(), markdownMessage, currentUserProfile, comments);
        } else if (markdownMessage.getMarkDownType() == MarkdownType.RESOURCES_TAG) {
            Intent intent = openTagTarget(v.getContext(), markdownMessage, currentUserProfile, tags);

            if (intent != null) {
                v.getContext().startActivity(intent);
            }
        }

        return itemClickListener.canDrag(v, markdownMessage);
    }

    public static void bindAvatar(@NonNull NotificationListItem view, @Nullable UserProfileResult actor) {
        // The default image is set before any load, so the view starts from it whatever it showed
        // before.
        ImageUtils.showDefaultImage(view.getAvatarView());
        if (actor != null) {
            ImageUtils.loadProfileHeaderImage(actor.getMedia(), view.getAvatarView());
        } else {
            ImageUtils.showDefaultImage(view.getAvatarView());
        }
    }

    public static String normalizeWebsite(String value) {
        String sanitized = value.trim();

        if (!sanitized.matches("((http|https)://).+")) {
            sanitized = "https://" + sanitized.replace("https://", "");
        }

        return sanitized;
    }

    public static String normalizeFacebookUrl(String value) {
        String sanitized = value.trim();

        if (!sanitized.matches("((http|https)://)?(www[.])?facebook.com/.+")) {
            sanitized = "https://www.facebook.com/" + sanitized.replace("/", "");
        }

        if (sanitized.startsWith("www.facebook.com/")) {
            sanitized = "https://" + sanitized;
        }

        return sanitized;
    }

    public static String normalizeTwitterUrl(@NonNull String value) {
        String sanitized = value.trim();

        if (sanitized.isEmpty()) {
            return sanitized;
        }

        if (sanitized.startsWith("http")) {
            if (!sanitized.startsWith("https")) {
                // This replaces only the leading "http" of the scheme.
                sanitized = "https" + sanitized.substring("http".length());
            }

            if (sanitized.contains("@")) {
                sanitized = sanitized.replace("@", "");
            }
        } else if (sanitized.startsWith("@")) {
            // indexOf('@') is 0 in this branch, so temp holds the whole value, and the replace
            // then strips every '@', including any later ones.
            String temp = "https://twitter.com/" + sanitized.substring(sanitized.indexOf('@'));
            sanitized = temp.replace("@", "");
        } else if (sanitized.startsWith("twitter.com/")) {
            sanitized = "https://twitter.com/" + sanitized.replace("twitter.com/", "");
        } else if (sanitized.startsWith("www.twitter.com/")) {
            sanitized = "https://twitter.com/" + sanitized.replace("www.twitter.com/", "");
        } else {
            sanitized = "https://twitter.com/" + sanitized;
        }

        return sanitized;
    }

    /**
     * True for null or empty text and for any text not ending in facebook.com, with or without a
     * trailing slash; a prefix ending in facebook.com/ gives false.
     */
    public static boolean isNotFacebookPrefix(@Nullable CharSequence prefix) {
        if (SafeValues.isTextEmpty(prefix)) {
            return true;
        }

        return !prefix.toString().endsWith("facebook.com/") && !prefix.toString().endsWith("facebook.com");
    }

    /**
     * Same test as isNotFacebookPrefix, for the twitter.com host.
     */
    public static boolean isNotTwitterPrefix(@Nullable CharSequence prefix) {
        if (SafeValues.isTextEmpty(prefix)) {
            return true;
        }

        return !prefix.toString().endsWith("twitter.com/") && !prefix.toString().endsWith("twitter.com");
    }
}
