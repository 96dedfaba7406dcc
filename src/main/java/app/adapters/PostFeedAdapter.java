/*
 * Feeds a RecyclerView with three fixed header rows followed by user posts. Position 0 holds one
 * shared notifications view, position 1 a container that the navigation header items are moved
 * into, and position 2 a message row whose TextView is kept for empty-state text. Post rows are
 * bound by kind (move, achievement, challenge or participant, and medium) from side data that
 * callers push in through the add and put methods: profiles, challenges, like states, comments and
 * flagged post ids. Because addItems drops challenge-participant and medium posts whose challenge
 * is unknown, challenges must be added before the posts that refer to them. Clicks open detail,
 * likes, comments or report screens, and a notification click schedules a mark-as-seen sync task
 * before its link is handled.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.activities.AchievementDetailsActivity;
import com.ralnoto.tracker.legacy.activities.NotificationsActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.features.comments.CommentsActivity;
import com.ralnoto.tracker.legacy.features.likes.LikesActivity;
import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.holders.UserMoveViewHolder;
import com.ralnoto.tracker.legacy.model.FullNotificationsResult;
import com.ralnoto.tracker.legacy.model.NotificationListItemDTO;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.ObjectKind;
import com.ralnoto.tracker.legacy.model.beans.Sharing;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.MessageMarkEvent;
import com.ralnoto.tracker.legacy.social.SocialNotificationsView;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.EnergyFormatter;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SpanHelper;
import com.ralnoto.tracker.legacy.utils.UserPostsUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;
import com.ralnoto.tracker.legacy.view.NavigationItemWithValue;
import com.ralnoto.tracker.legacy.view.NotificationsView;

import app.net.links.LinkParser;
import app.net.links.LinkUtils;

import app.challenge.feed.PhotoChallengeUtils;
import app.markdown.MarkdownMessage;
import app.markdown.MarkdownRenderer;
import app.markdown.MarkdownType;
import app.workout.WorkoutManager;
import app.tags.AnalysisResult;
import app.tags.TagHelper;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ReportDialogFactory;
import app.resources.StringIds;
import app.resources.ViewIds;

import sync.SyncScheduler;
import sync.SyncTask;
import app.util.TaskNames;
import io.reactivex.functions.Consumer;
import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Adapter for the social feed: navigation header items, notifications, a message row and the user posts.
 */
public class PostFeedAdapter extends BaseItemAdapter<UserPost, RecyclerView.ViewHolder> {
    /**
     * View types for the header rows. getItemViewType returns a header's own position as its type,
     * so these values must stay equal to positions 0, 1 and 2, all below headerCount().
     */
    private static final int NOTIFICATION = 0;
    private static final int INFO_MESSAGE = 1;
    private static final int FOOTER = 2;

    /**
     * Header views owned by the caller. onCreateViewHolder moves each one into the new container,
     * and clearAll empties this same list.
     */
    private final List<NavigationItemWithValue> headerItems;
    /**
     * Receives a six-element array from openPostComments: anchor view, post id, post kind,
     * comments link, challenge text and a true flag.
     */
    private Consumer<Object[]> commentSubmitter;
    private final Context context;
    /**
     * Builds the report dialog shown for other users' move posts.
     */
    private final ReportDialogFactory resourceHelper;
    /**
     * Assigned only when the footer row is created, and replaced each time that row is created
     * again.
     */
    protected TextView messageView;
    /**
     * Fallback display name, used when a post author has no profile or an empty display name.
     */
    private final String defaultName;
    /**
     * HTML appended as an extra line under the title of direct challenge posts.
     */
    private final String subtitleHtml;
    private final LayoutInflater inflater;
    /**
     * The single view reused for the notifications row. It must be set through
     * setNotificationsView before that row is created.
     */
    private SocialNotificationsView notificationsView;
    @Nullable
    private FullNotificationsResult notificationsResult;
    /**
     * Author profiles, searched linearly by id in findProfile.
     */
    private Set<UserProfileResult> profiles = new HashSet<>();
    /**
     * Keyed by challenge id. addItems and bindChallengePost need an entry here for challenge posts
     * to be kept and titled.
     */
    private Map<String, SocialChallenge> challengesById = new HashMap<>();
    /**
     * Like states. putLikeState stores them under TagHelper.makeKey(id, kind).
     */
    private Map<String, AnalysisResult> likesById = new HashMap<>();
    private Map<String, List<Comment>> commentsByPost = new HashMap<>();
    /**
     * Post ids that bindMovePost flags when binding move posts. It is never null because
     * setPostIds maps null to an empty list.
     */
    private List<String> postIds = Collections.emptyList();
    /**
     * Pool of pre-inflated post holders, filled by preloadHolders and drained by
     * onCreateViewHolder.
     */
    private List<UserMoveViewHolder> recycledHolders = new ArrayList<>();

    /**
     * Current user's profile, read once at construction. Its id decides which posts count as the
     * user's own.
     */
    private DBUserProfile userProfile;
    /**
     * Set by preloadHolders and never reset in this class.
     */
    private boolean preloaded;

    /**
     * Keeps the caller's header item list as it is, so clearAll later clears that same list.
     */
    public PostFeedAdapter(List<NavigationItemWithValue> headerItems, Context context,
            Consumer<Object[]> commentSubmitter, ReportDialogFactory resourceHelper) {
        // Resolved once from the constructor's context and reused on every bind.
        defaultName = context.getString(StringIds.default_user_name);
        subtitleHtml = context.getString(StringIds.challenge_subtitle_html);

        inflater = LayoutInflater.from(context);
        userProfile = LocalDataStore.getCurrentUserProfile();
        this.headerItems = headerItems;
        this.commentSubmitter = commentSubmitter;
        this.context = context;
        this.resourceHelper = resourceHelper;
    }

    /**
     * Binds a medium post. The title names the challenge found under the inner object's id, and
     * clicks on the card or header open the medium comments screen with that name.
     */
    private void bindMediumPost(RecyclerView.ViewHolder holder, UserMoveViewHolder moveHolder, UserPost userPost,
            PostObject post, UserProfileResult profile, boolean mine) {
        moveHolder.showPlaceholder();
        moveHolder.setIconVisible(false);

        SocialChallenge challenge = challengesById.get(post.getInnerObject().getId());
        // The empty-string fallback keeps binding going when no challenge is stored for the inner
        // object's id.
        String challengeName = challenge != null ? challenge.getName() : "";

        View.OnClickListener openComments = view -> openCommentsFromPost(challengeName, post, moveHolder, view);
        moveHolder.clickableArea.setOnClickListener(openComments);
        moveHolder.headerView.setOnClickListener(openComments);
        // The comments row opens the same screen with the keyboard requested. When comments are
        // off it gets no listener here, and bindPost has already hidden it.
        if (AppConfig.isCommentsEnabled()) {
            moveHolder.commentsLayout.setOnClickListener(
                    view -> openCommentsWithKeyboard(challengeName, post, moveHolder, view));
        }
        moveHolder.setImage(post.getFormats());

        // Rating and weather controls are disabled and dimmed for medium posts, and bindPost
        // skipped bindLikeButtons for this kind. The next bind of a reused holder re-enables them
        // in bindPost.
        moveHolder.ratingContainer.setEnabled(false);
        moveHolder.weatherIcon.setEnabled(false);
        moveHolder.weatherIcon.setAlpha(0.3f);
        moveHolder.weatherLabel.setVisibility(View.GONE);
        moveHolder.scoreView.setVisibility(View.GONE);
        // For the user's own post the name line gets a null name. For others it gets the display
        // name, falling back to defaultName.
        if (mine) {
            if (AppConfig.isSharingEnabled()) {
                moveHolder.shareButton.setVisibility(View.GONE);
                moveHolder.getReactions().bindPostClick(holder.itemView.getContext(),
                        challengeName,
                        post.getId(),
                        userPost);
            } else {
                moveHolder.shareButton.setVisibility(View.GONE);
            }
            CharSequence text = OwnershipUtils.buildNameLine(holder.itemView.getContext(), challengeName, null);
            MarkdownRenderer.setMarkdownText(moveHolder.titleView, text.toString());
        } else {
            moveHolder.shareButton.setVisibility(View.GONE);
            String name = profile != null && !SafeValues.isTextEmpty(profile.getDisplayName())
                    ? profile.getDisplayName()
                    : defaultName;
            // Only takes effect when defaultName itself is null.
            name = name == null ? defaultName : name;
            CharSequence text = OwnershipUtils.buildNameLine(holder.itemView.getContext(), challengeName, name);
            MarkdownRenderer.setMarkdownText(moveHolder.titleView, text.toString());
        }

        // The post's own time wins. The feed entry's time is used only when it is null, so an
        // empty string is kept here, unlike in the move and challenge binders.
        String subjectTime = post.getTime();
        if (subjectTime == null) {
            subjectTime = userPost.getTime();
        }
        moveHolder.setTime(holder.itemView.getContext(), subjectTime);
        // Clears any three-image strip left by a move post that used this holder before.
        moveHolder.setThreeImages(null);
    }

    /**
     * Pushes the stored notifications result into the row once. Clearing it afterwards stops later
     * rebinds of the same row from setting it again.
     */
    private void applyPendingNotifications(NotificationsViewHolder viewHolder) {
        if (notificationsResult != null) {
            viewHolder.notificationsView.setNotifications(notificationsResult);
            notificationsResult = null;
        }
    }

    /**
     * Receives adapter positions unshifted, because getItem subtracts the header count. It
     * resolves the author from the subject's self link, sets header and comments tags that the
     * click handlers parse back, and resets the shared controls. It then dispatches by post kind;
     * a kind other than the four listed gets only this common binding.
     */
    private void bindPost(RecyclerView.ViewHolder rawHolder, int position) {
        UserMoveViewHolder moveHolder = (UserMoveViewHolder) rawHolder;
        UserPost userPost = getItem(position);
        PostObject post = userPost.getObject();
        String userId = null;
        UserProfileResult moveAuthor = null;
        if (post.hasSubject()) {
            // The author id is the last segment of the subject's self link. It is also compared
            // with the current user's id to set mine.
            userId = LinkUtils.findLastSegment(post.getSubject().getLinks(), "self");
            moveAuthor = findProfile(userId);
        }

        if (moveAuthor != null && !SafeValues.isTextEmpty(moveAuthor.getDisplayName())) {
            // The tag is the post id, a space, then the author id, and parseTagPair splits it for
            // the detail screens. Without a named author only the post id is stored, so the parsed
            // user id is null.
            moveHolder.headerView.setTag(post.getId() + ' ' + moveAuthor.getId());
            moveHolder.commentsLayout.setTag(post.getId() + ' ' + moveAuthor.getId());
            moveHolder.setMedia(moveAuthor.getMedia());
            moveHolder.setName(moveAuthor.getDisplayName());

        } else {
            moveHolder.headerView.setTag(post.getId());
            moveHolder.commentsLayout.setTag(post.getId());
            moveHolder.setMedia(null);
            moveHolder.setName(defaultName);
        }

        // False when the post has no subject, or when no current profile was loaded at
        // construction.
        boolean mine = userId != null && userProfile != null && userId.equals(userProfile.getFenveriaId());
        // Re-enabled on every bind because bindMediumPost disables these controls on holders that
        // may be reused.
        moveHolder.ratingContainer.setVisibility(View.VISIBLE);
        moveHolder.ratingContainer.setEnabled(true);
        moveHolder.weatherIcon.setEnabled(true);
        // Medium posts keep the disabled rating controls that bindMediumPost sets, so like buttons
        // are bound only for other kinds.
        if (!ObjectKind.MEDIUM.getKind().equals(post.getKind())) {
            bindLikeButtons(moveHolder, post);
        }
        if (AppConfig.isCommentsEnabled()) {
            bindCommentCount(moveHolder, userPost);
        } else {
            moveHolder.commentsLayout.setVisibility(View.GONE);
        }
        // Challenge and participant kinds share one binder, which tells them apart itself.
        if (ObjectKind.MOVE.getKind().equals(post.getKind())) {
            bindMovePost(rawHolder, moveHolder, userPost, post, moveAuthor, userId, mine);

        } else if (ObjectKind.ACHIEVEMENT.getKind().equals(post.getKind())) {
            bindAchievementPost(rawHolder, moveHolder, userPost, post, moveAuthor, mine);

        } else if (ObjectKind.CHALLENGE.getKind().equals(post.getKind())
                || ObjectKind.CHALLENGE_PARTICIPANT.getKind().equals(post.getKind())) {
            bindChallengePost(moveHolder, userPost, post, moveAuthor, mine);

        } else if (ObjectKind.MEDIUM.getKind().equals(post.getKind())) {
            bindMediumPost(rawHolder, moveHolder, userPost, post, moveAuthor, mine);
        }
    }

    /**
     * Binds a move post, including its title, share or report button, energy text and warning,
     * time, likes, points and weather.
     */
    private void bindMovePost(RecyclerView.ViewHolder rawHolder, final UserMoveViewHolder moveHolder, UserPost userPost,
            final PostObject post, UserProfileResult moveAuthor, String userId, boolean mine) {
        // The second argument is true only when the post's id is in postIds. The kind check always
        // passes, because bindPost routes only move posts here.
        moveHolder.bindPost(post,
                ObjectKind.MOVE.getKind().equals(post.getKind()) && postIds.contains(post.getId()));

        // The card and header open move details with the ids parsed from the header tag. The
        // comments row opens the workout screen using its own tag.
        View.OnClickListener openMoves = view -> openMoveDetails(moveHolder, post, view);
        moveHolder.clickableArea.setOnClickListener(openMoves);
        moveHolder.headerView.setOnClickListener(openMoves);
        moveHolder.setIconVisible(true);
        if (AppConfig.isCommentsEnabled()) {
            moveHolder.commentsLayout.setOnClickListener(view -> openWorkout(post, view));
        }
        // Move posts are the only kind that shows the object's three images; the other binders
        // clear them.
        moveHolder.setThreeImages(userPost.getObject().getThreeImages());
        // Own posts hide the report button, drop its listener, and show share only when sharing is
        // enabled. Other users' posts get a report button that opens showReportDialog.
        if (mine) {
            if (AppConfig.isSharingEnabled()) {
                moveHolder.shareButton.setVisibility(View.VISIBLE);
                moveHolder.setShareListener(post);
            } else {
                moveHolder.shareButton.setVisibility(View.GONE);
            }
            CharSequence text = WorkoutManager.describeMove(rawHolder.itemView.getContext(), post, null);
            MarkdownRenderer.setMarkdownText(moveHolder.titleView, text.toString());
            moveHolder.reportButton.setVisibility(View.GONE);
            moveHolder.reportButton.setOnClickListener(null);
        } else {
            moveHolder.shareButton.setVisibility(View.GONE);
            String userName = moveAuthor != null ? moveAuthor.getDisplayName() : defaultName;
            userName = userName == null ? defaultName : userName;
            CharSequence text = WorkoutManager.describeMove(rawHolder.itemView.getContext(), post, userName);
            MarkdownRenderer.setMarkdownText(moveHolder.titleView, text.toString());
            moveHolder.reportButton.setVisibility(View.VISIBLE);
            moveHolder.reportButton.setOnClickListener(view -> showReportDialog(post, view));
        }
        // Energy text is built with the author id, which is null when the post has no subject.
        CharSequence energyText = EnergyFormatter.formatMoveEnergy(rawHolder.itemView.getContext(), userId, post);

        moveHolder.energyView.setText(energyText);
        // The warning shows only when this move should carry energy but has none.
        if (WorkoutManager.isEnergyExpected(post) && post.getEnergy() == null) {
            moveHolder.energyWarningView.setVisibility(View.VISIBLE);
        } else {
            moveHolder.energyWarningView.setVisibility(View.GONE);
        }
        String subjectTime = post.getTime();
        if (TextUtils.isEmpty(subjectTime)) {
            subjectTime = userPost.getTime();
        }
        moveHolder.setTime(rawHolder.itemView.getContext(), subjectTime);
        moveHolder.setLikeVisible(mine);
        // Points show only when the feature is on and the value is non-zero. %1$.0f rounds to a
        // whole number, so 12.6 shows as 13, and 0.4 shows as 0 while still displaying the row.
        if (AppConfig.isPointsEnabled() && post.getPointsEarned().doubleValue() != 0.0) {
            moveHolder.pointsContainer.setVisibility(View.VISIBLE);
            moveHolder.pointsView.setText(String.format("%1$.0f", post.getPointsEarned()));
        } else {
            moveHolder.pointsContainer.setVisibility(View.GONE);
        }

        // Uses the adapter's context rather than the holder's.
        moveHolder.bindWeather(post, context);
    }

    /**
     * Binds an achievement post after resetting the holder. The card and header open details with
     * the user id from the header tag and a false flag; the comments row uses its own tag and a
     * true flag.
     */
    private void bindAchievementPost(RecyclerView.ViewHolder rawHolder, final UserMoveViewHolder moveHolder,
            UserPost userPost, final PostObject post, UserProfileResult moveAuthor, boolean mine) {
        moveHolder.reset();
        if (AppConfig.isCommentsEnabled()) {
            moveHolder.commentsLayout.setOnClickListener(view -> onAchievementClick(userPost, view));
        }
        if (moveHolder.energyWarningView != null) {
            moveHolder.energyWarningView.setVisibility(View.GONE);
        }

        View.OnClickListener openAchievementDetails = view -> onAchievementTitleClick(moveHolder, userPost, view);

        moveHolder.clickableArea.setOnClickListener(openAchievementDetails);
        moveHolder.headerView.setOnClickListener(openAchievementDetails);
        moveHolder.setIconVisible(true);
        // Own achievements show share, bound to a workout click, when sharing is on. The name
        // passed to the text builder is null for own posts, and the author or default name
        // otherwise.
        if (mine) {
            if (AppConfig.isSharingEnabled()) {
                moveHolder.shareButton.setVisibility(View.VISIBLE);
                moveHolder.getReactions().bindWorkoutClick(rawHolder.itemView.getContext(), true, post);
            } else {
                moveHolder.shareButton.setVisibility(View.GONE);
            }
            CharSequence text = OwnershipUtils.buildAchievementText(rawHolder.itemView.getContext(),
                    post.getAchievement(), post.getTier(), null);
            MarkdownRenderer.setMarkdownText(moveHolder.titleView, text.toString());
        } else {
            moveHolder.shareButton.setVisibility(View.GONE);
            String name = moveAuthor != null ? moveAuthor.getDisplayName() : defaultName;
            name = name == null ? defaultName : name;
            CharSequence text = OwnershipUtils.buildAchievementText(rawHolder.itemView.getContext(),
                    post.getAchievement(), post.getTier(), name);
            MarkdownRenderer.setMarkdownText(moveHolder.titleView, text.toString());
        }
        // The earned time is preferred, falling back to the feed entry's time only when it is
        // null.
        String subjectTime = post.getEarnedTime();
        if (subjectTime == null) {
            subjectTime = userPost.getTime();
        }

        moveHolder.setTime(rawHolder.itemView.getContext(), subjectTime);
        moveHolder.setThreeImages(null);
    }

    /**
     * Binds a challenge or participant post. CHALLENGE kind is a direct post that uses the
     * "created" strings and the post's own id. Participant posts use the "joined" strings and the
     * inner object's id, and only when that object is itself a challenge.
     */
    private void bindChallengePost(UserMoveViewHolder moveHolder, UserPost post, PostObject postObject,
            UserProfileResult user, boolean mine) {
        boolean isDirect = ObjectKind.CHALLENGE.getKind().equals(postObject.getKind());

        moveHolder.recycle();
        // The name is the "you" string for own posts, the display name for others, and empty when
        // neither applies. String.format then fills it into the chosen action text.
        String name = "";
        if (mine) {
            name = moveHolder.itemView.getContext().getString(StringIds.you);
        } else if (user != null && !SafeValues.isTextEmpty(user.getDisplayName())) {
            name = user.getDisplayName();
        }

        String action;
        String directAction;
        if (mine) {
            directAction = context.getString(StringIds.own_challenge_created);
            action = context.getString(StringIds.own_challenge_joined);
        } else {
            directAction = context.getString(StringIds.user_challenge_created);
            action = context.getString(StringIds.user_challenge_joined);
        }
        action = String.format(isDirect ? directAction : action, name);
        String challengeId = null;
        if (isDirect) {
            challengeId = postObject.getId();
        } else {
            UserMove challenge = postObject.getInnerObject();
            if (challenge != null && ObjectKind.CHALLENGE.getKind().equals(challenge.getKind())) {
                challengeId = challenge.getId();
            }
        }

        // May be null, for example for a participant whose inner object is not a challenge, or for
        // a challenge not yet added. In that case the title and challenge card are not set here,
        // and a card click does nothing.
        SocialChallenge socialChallenge = challengesById.get(challengeId);

        if (AppConfig.isCommentsEnabled()) {
            moveHolder.commentsLayout.setOnClickListener(new SocialPostClickListener(this,
                    socialChallenge,
                    post,
                    postObject,
                    moveHolder));
        }
        if (moveHolder.energyWarningView != null) {
            moveHolder.energyWarningView.setVisibility(View.GONE);
        }
        Sharing sharing = postObject.getSharing();
        // Share shows only for the user's own challenge whose sharing is public and not
        // group-only.
        if (AppConfig.isSharingEnabled() && mine && sharing != null &&
                sharing.getThePublic() && !sharing.getGroup()) {
            moveHolder.shareButton.setVisibility(View.VISIBLE);
            moveHolder.getReactions().bindChallengeClick(moveHolder.itemView.getContext(), socialChallenge);
        } else {
            moveHolder.shareButton.setVisibility(View.GONE);
        }

        if (socialChallenge != null) {
            bindChallengeView(moveHolder, socialChallenge);
            // Name, description and a trailing empty string go to joinNonEmpty. The joined text
            // and the user name are then passed as the terms to highlight in the two-line title.
            String challengeText = OwnershipUtils.joinNonEmpty(new String[]{socialChallenge.getName(),
                    socialChallenge.getDescription(), ""});
            CharSequence text = SpanHelper.highlightTerms(action + ViewUtils.getLineSeparator() + challengeText, name,
                    challengeText);
            // Direct challenge posts get one more line holding the subtitle HTML.
            moveHolder.titleView.setText(!isDirect
                    ? text
                    : TextUtils.concat(text, new SpannableString(ViewUtils.getLineSeparator()), Html.fromHtml(subtitleHtml)));
        }
        String createdDate = postObject.getTime();
        if (TextUtils.isEmpty(createdDate)) {
            createdDate = post.getTime();
        }
        moveHolder.setTime(moveHolder.itemView.getContext(), createdDate);
        // Set here so the challenge click replaces any card listener from a previous bind of this
        // holder.
        moveHolder.clickableArea.setOnClickListener(view -> openChallenge(socialChallenge, view));
        moveHolder.setIconVisible(false);
        moveHolder.setThreeImages(null);
    }

    /**
     * Looks up the post's comment list and shows its size. A missing object uses the empty-string
     * key.
     */
    private void bindCommentCount(UserMoveViewHolder holder, UserPost post) {
        String moveId;
        UserMove move = post.getObject();
        if (move != null) {
            String kind = move.getKind();
            // Comments of challenge posts are stored under the post id, all others under the object id.
            moveId = TextUtils.equals(kind, ObjectKind.CHALLENGE.getKind()) ||
                    TextUtils.equals(kind, ObjectKind.CHALLENGE_PARTICIPANT.getKind())
                    ? post.getId()
                    : move.getId();
        } else {
            moveId = "";
        }
        // Example: three comments stored under the key show 3, while an empty list or an absent
        // key gives null and a count of 0.
        List<Comment> comments = !SafeValues.isMapEmpty(commentsByPost) &&
                !SafeValues.isCollectionEmpty(commentsByPost.get(moveId))
                ? commentsByPost.get(moveId)
                : null;
        int commentCount = comments != null ? comments.size() : 0;
        holder.setCommentCount(commentCount);
    }

    /**
     * Forwards resume to each non-null header item. clear() calls it after resetting the list.
     */
    public void resumeHeaders() {
        if (SafeValues.isCollectionEmpty(headerItems)) {
            return;
        }
        for (NavigationItemWithValue item : headerItems) {
            if (item != null) {
                item.resume();
            }
        }
    }

    /**
     * Looks up the challenge card views by id on each bind, then fills in title, participant
     * count, icon and image.
     */
    private void bindChallengeView(UserMoveViewHolder holder, SocialChallenge challenge) {
        ImageView typeImageView = (ImageView) holder.itemView.findViewById(ViewIds.challenge_image);
        ActivityTypeIconView challengeIcon =
                (ActivityTypeIconView) holder.itemView.findViewById(ViewIds.challenge_type_icon);
        TextView challengeTitle = (FenveriaTextView) holder.itemView.findViewById(ViewIds.challenge_title);
        TextView participants =
                (FenveriaTextView) holder.itemView.findViewById(ViewIds.challenge_participants);
        challengeTitle.setText(challenge.getName());
        participants.setText(SafeValues.getStringOrEmpty(holder.itemView.getContext(),
                StringIds.challenge_participants_format,
                String.valueOf(challenge.getParticipantCount())));
        Context ctx = holder.itemView.getContext();
        // Photo challenges use a bold font icon. Others use the regular typeface and an activity
        // icon chosen by ChallengeUtils.
        if (challenge.isPhotoChallenge()) {
            challengeIcon.setTypeface(MainApplication.getInstance().getBoldTypeface());
            challengeIcon.setFontIcon(StringIds.icon_photo_challenge);
        } else {
            challengeIcon.setTypeface(MainApplication.getInstance().getRegularTypeface());
            challengeIcon.setIconCode(ChallengeUtils.getActivityIcon(ctx, challenge));
        }
        String imageUrl = OwnershipUtils.getImageHref(challenge.getMedia());
        Drawable placeholder = challengeIcon(ctx, challenge);
        // With an image URL, Picasso shows the placeholder until the image loads. Without one, the
        // placeholder is the final image.
        if (!TextUtils.isEmpty(imageUrl)) {
            MainApplication.getInstance().getPicasso().load(imageUrl).placeholder(placeholder).into(typeImageView);
        } else {
            typeImageView.setImageDrawable(placeholder);
        }
    }

    /**
     * Quiz is checked before photo, so a challenge reporting both gets the quiz placeholder. All
     * others fall back to a background drawable.
     */
    private Drawable challengeIcon(@NonNull Context ctx, @NonNull SocialChallenge challenge) {
        if (challenge.isQuizChallenge()) {
            return ContextCompat.getDrawable(ctx, DrawableIds.quiz_challenge_placeholder);
        } else if (challenge.isPhotoChallenge()) {
            return ContextCompat.getDrawable(ctx, DrawableIds.photo_challenge_placeholder);
        }
        return ViewUtils.getBackgroundDrawable(ctx);
    }

    @NonNull
    private NotificationsView.NotificationItemListener createNotificationItemListener() {
        // Routes notification row clicks to onNotificationItemClick. It is attached when the
        // notifications holder is created.
        return this::onNotificationItemClick;
    }

    /** Reads the "postId userId" tag of a view; the user id part is optional. */
    private Pair<String, String> parseTagPair(View view) {
        String moveId = null;
        String userId = null;
        // Example: tag "p1 u7" gives (p1, u7), "p1" gives (p1, null), and "p1 " also gives (p1,
        // null) because split drops trailing empty parts. A missing or non-String tag gives (null,
        // null).
        if (view.getTag() instanceof String) {
            String[] pair = ((String) view.getTag()).split(" ");
            if (view.getTag().toString().contains(" ")) {
                moveId = pair.length > 0 ? pair[0] : null;
                userId = pair.length > 1 ? pair[1] : null;

            } else {
                moveId = view.getTag().toString();
            }
        }
        return new Pair<>(moveId, userId);
    }

    @Nullable
    private SocialChallenge findChallenge(UserPost userPost) {
        // Returns a stored challenge only when the post's inner object is of CHALLENGE kind;
        // otherwise the map is queried with a null key.
        String challengeId = null;
        UserMove move = userPost.getObject().getInnerObject();
        if (move != null && ObjectKind.CHALLENGE.getKind().equals(move.getKind())) {
            challengeId = move.getId();
        }
        return challengesById.get(challengeId);
    }

    /**
     * Scans the loaded profiles and returns the first whose id equals userId. Null means the
     * author is unknown, and callers then use defaultName.
     */
    private UserProfileResult findProfile(String userId) {
        for (UserProfileResult profile : profiles) {
            if (userId.equals(profile.getId())) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Marks the clicked notification as seen, then parses its link as markdown. Challenge resource
     * links take their URL from the notification message. When the markdown listener declines the
     * link, or the link does not parse, the full notifications screen opens. An empty link stops
     * after the mark-as-seen task.
     */
    private void handleNotificationClick(int position, View view, SocialNotificationsView holder) throws Exception {
        List<NotificationDatum> notifications = holder.getNotificationDatums();
        if (SafeValues.isNotEmpty(notifications)) {
            // position indexes the view's own notification list, and a null entry is ignored.
            NotificationDatum notification = notifications.get(position);
            if (notification == null) {
                return;
            }
            // Scheduled before the link is handled, so the message is marked seen even when
            // nothing opens.
            markMessageSeen(notificationsView.getContext(), notification.getId());
            String message = notification.getLink();
            if (!TextUtils.isEmpty(message)) {
                MarkdownMessage markdownMsg = MarkdownMessage.fromMarkdown(message);
                if (markdownMsg != null) {
                    if (MarkdownType.RESOURCES_CHALLENGE.equals(markdownMsg.getMarkDownType()) ||
                        MarkdownType.RESOURCES_CHALLENGES.equals(markdownMsg.getMarkDownType())) {
                        markdownMsg.setUrl(notification.getMessage());
                    }
                    if (!notificationsView.getMarkDownClickListener().canDrag(view, markdownMsg)) {
                        NotificationsActivity.start(view.getContext());
                    }
                } else {
                    NotificationsActivity.start(view.getContext());
                }
            }
        }
    }


    private void onNotificationItemClick(View view, int position, NotificationListItemDTO dto) {
        // Runs the click handler through SafeValues.applyTo with the shared notifications view as
        // the holder argument.
        SafeValues.applyTo(notificationsView, holder -> handleNotificationClick(position, view, holder));
    }

    private static void hideView(TextView notProfileCompletedMsg) throws Exception {
        notProfileCompletedMsg.setVisibility(View.GONE);
    }

    /**
     * Comments-row click on an achievement. It opens details from the object's decoded self path,
     * passing the user id parsed from the clicked view's tag and true.
     */
    private void onAchievementClick(UserPost userPost, View view) {
        Pair<String, String> tags = parseTagPair(view);
        String path = LinkParser.findDecodedPath(userPost.getObject().getLinks(), "self");
        AchievementDetailsActivity.startDetails(view.getContext(), path, tags.second, true);
    }

    /**
     * Card or header click. The user id comes from the header tag, and the last flag is false.
     */
    private void onAchievementTitleClick(UserMoveViewHolder holder, UserPost userPost, View view) {
        Pair<String, String> tags = parseTagPair(holder.headerView);
        String path = LinkParser.findDecodedPath(userPost.getObject().getLinks(), "self");
        AchievementDetailsActivity.startDetails(view.getContext(), path, tags.second, false);
    }

    /**
     * Sends a comment request through commentSubmitter only when a challenge is known; a null
     * challenge does nothing.
     */
    private void openPostComments(SocialChallenge challenge, UserPost userPost, PostObject post,
            UserMoveViewHolder holder, View view) {
        if (challenge != null) {
            String text = OwnershipUtils.joinNonEmpty(new String[]{challenge.getName(), challenge.getDescription()});
            String kind = userPost.getObject().getKind();
            // Non-challenge kinds take the comments link from the object, while challenge and
            // participant posts take it from the feed entry. This matches the keys used in
            // bindCommentCount.
            String moveCommentsCallLink = !TextUtils.equals(kind, ObjectKind.CHALLENGE.getKind()) &&
                    !TextUtils.equals(kind, ObjectKind.CHALLENGE_PARTICIPANT.getKind())
                    ? LinkUtils.findHref(post.getLinks(), "http://fenveria.com/rels#comments")
                    : LinkUtils.findHref(userPost.getLinks(), "http://fenveria.com/rels#comments");
            // Exceptions from the submitter are logged and not rethrown.
            try {
                commentSubmitter.accept(new Object[]{
                        holder.clickableArea, post.getId(), post.getKind(), moveCommentsCallLink, text, true});
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Does nothing without a challenge. Otherwise it opens challenge details with the challenge id
     * under a fixed extra key.
     */
    private static void openChallenge(SocialChallenge challenge, View view) {
        if (challenge != null) {
            SocialChallengesDetailsActivity.startDetailsWithExtra(
                    view.getContext(), challenge.getId(), "ChallengeUtils:KEY_CHALLENGE_ID");
        }
    }

    /**
     * Move posts open likes with tracking that records the activity name. Other kinds pass a tag:
     * SOCIAL for medium posts and REACTION otherwise. The context comes from the score view.
     */
    private void openLikes(PostObject post, UserMoveViewHolder holder, View view) {
        if (ObjectKind.MOVE.getKind().equals(post.getKind())) {
            TrackingState tracking = TrackingState.ofRefer(getClass());
            tracking.getParams().putString("activityName", post.getActivity());
            LikesActivity.startWithTracking(holder.scoreView.getContext(), post.getId(), post.getKind(), tracking);
        } else {
            LikesActivity.startWithTag(holder.scoreView.getContext(),
                    post.getId(),
                    post.getKind(),
                    ObjectKind.MEDIUM.getKind().equals(post.getKind()) ? Tag.SOCIAL : Tag.REACTION);
        }
    }

    /**
     * Hands the captured like state and the rating and score views to TagHelper, with false as the
     * third argument. The state is the one looked up when the row was last bound.
     */
    private static void toggleLike(PostObject post, AnalysisResult likesAnalysis,
            UserMoveViewHolder holder, View view) {
        TagHelper.bindReactionButton(post.getId(),
                post.getKind(),
                false,
                likesAnalysis,
                holder.ratingContainer,
                holder.scoreView);
    }

    /**
     * The text goes to the messageView field, while visibility is set on the view passed in.
     */
    private void showMessage(String msg, TextView notProfileCompletedMsg) throws Exception {
        messageView.setText(msg);
        notProfileCompletedMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the notifications view; onError uses it.
     */
    private static void hideNotifications(SocialNotificationsView holder) throws Exception {
        holder.setVisibility(View.GONE);
    }

    /**
     * Opens the medium comments screen with the keyboard flag false. openCommentsWithKeyboard
     * differs only in passing true.
     */
    private static void openCommentsFromPost(String userName, PostObject post, UserMoveViewHolder holder, View view) {
        Intent intent = CommentsActivity.createMediumCommentsIntent(view.getContext(), userName, post.getId(), true, false);
        holder.itemView.getContext().startActivity(intent);
    }

    private static void openCommentsWithKeyboard(String userName, PostObject post, UserMoveViewHolder holder, View view) {
        Intent intent = CommentsActivity.createMediumCommentsIntent(view.getContext(), userName, post.getId(), true, true);
        holder.itemView.getContext().startActivity(intent);
    }

    /**
     * Opens workout details from the tag of the clicked comments row with a true flag. It first
     * adds the activity name to the tracking state read from the intent's tracking extra.
     */
    private void openWorkout(PostObject post, View view) {
        Pair<String, String> tags = parseTagPair(view);
        Intent intent = WorkoutDetailsActivity.buildIntent(false, view.getContext(), tags.first, tags.second, true);
        TrackingState tracking = Parcels.unwrap(intent.getParcelableExtra("tracking state"));
        tracking.getParams().putString("activityName", post.getActivity());
        view.getContext().startActivity(intent);
    }

    /**
     * Reports the move by subject id and post id. The constructor's context must be an
     * AppCompatActivity, because its support fragment manager hosts the dialog.
     */
    private void showReportDialog(PostObject post, View view) {
        ReportDialogFactory.ReportTarget.MoveTarget target =
                new ReportDialogFactory.ReportTarget.MoveTarget(post.getSubject().getId(), post.getId());
        DialogFragment fragment = resourceHelper.createDialog(target);
        fragment.show(((AppCompatActivity)context).getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    /**
     * Works like openWorkout, but reads the ids from the header tag and passes false.
     */
    private void openMoveDetails(UserMoveViewHolder holder, PostObject post, View view) {
        Pair<String, String> tags = parseTagPair(holder.headerView);
        Intent intent = WorkoutDetailsActivity.buildIntent(false, view.getContext(), tags.first, tags.second, false);
        TrackingState tracking = Parcels.unwrap(intent.getParcelableExtra("tracking state"));
        tracking.getParams().putString("activityName", post.getActivity());
        view.getContext().startActivity(intent);
    }

    /**
     * Schedules a sync task carrying the message id and the NEWS target. A null id is put into the
     * params unchanged.
     */
    private void markMessageSeen(@NonNull Context application, @Nullable String messageId) {

        SyncTask syncTask = TaskNames.createDefault("MARK_MESSAGE_AS_SEEN_TASK");
        syncTask.getParams().put("MESSAGE_ID", messageId);
        syncTask.getParams().put("MARKDOWN_TARGET", MessageMarkEvent.Target.NEWS.name());
        SyncScheduler.schedule(application, syncTask);
    }

    /**
     * Shows the rating controls and binds the post's like state, falling back to an empty
     * AnalysisResult when none was loaded. Any unsynced social tag for the post is passed along
     * too. The listeners capture this state, so it is refreshed only when the row is bound again.
     */
    private void bindLikeButtons(UserMoveViewHolder holder, PostObject post) {
        holder.ratingContainer.setVisibility(View.VISIBLE);
        holder.scoreView.setVisibility(View.VISIBLE);
        holder.weatherLabel.setVisibility(View.VISIBLE);
        final AnalysisResult likesAnalysis = SafeValues.firstNonNull(
                TagHelper.lookup(likesById, post.getId(), post.getKind()), new AnalysisResult());
        TagHelper.updateLikeViews(holder.ratingContainer, holder.scoreView, likesAnalysis,
                TagHelper.findUnsyncedTag(post.getId(), post.getKind(), Tag.SOCIAL));
        holder.scoreView.setOnClickListener(view -> openLikes(post, holder, view));
        holder.ratingContainer.setOnClickListener(view -> toggleLike(post, likesAnalysis, holder, view));
    }

    /**
     * Acts on messageView, which exists only after the footer row has been created.
     */
    public void showMessageText(String msg) {
        SafeValues.applyTo(messageView, view -> showMessage(msg, view));
    }

    /**
     * Logs the error and hides the notifications view.
     */
    public void onError(Throwable throwable) {
        AppLog.logException(throwable);
        SafeValues.applyTo(notificationsView, view -> hideNotifications(view));
    }

    /**
     * Null counts as empty, and a later challenge with the same id replaces the earlier one. Call
     * this before addItems so challenge posts are not filtered out.
     */
    public void addChallenges(@Nullable List<SocialChallenge> challenges) {
        for (SocialChallenge challenge : SafeValues.emptyListIfNull(challenges)) {
            challengesById.put(challenge.getId(), challenge);
        }
    }

    /**
     * Shows emptyMessage when only header rows remain, plus the loading row while loading;
     * otherwise hides it.
     */
    public void updateEmptyState(String emptyMessage) {
        if (isListEmpty()) {
            showMessageText(emptyMessage);
        } else {
            hideEmptyMessage();
        }
    }

    /**
     * Merges into the existing map. A list under an existing key is replaced, not appended to.
     */
    public void addComments(Map<String, List<Comment>> comments) {
        commentsByPost.putAll(comments);
    }

    /**
     * Merges like states, and an entry with an existing key replaces the earlier one.
     */
    public void addLikeStates(Map<String, AnalysisResult> likesAnalyses) {
        likesById.putAll(likesAnalyses);
    }

    public void setPostIds(ArrayList<String> ids) {
        // A null list becomes an empty one, so bindMovePost can call contains without a null
        // check.
        postIds = ids == null ? Collections.emptyList() : ids;
    }

    public void putComments(String postId, List<Comment> comments) {
        // Replaces the list for one key. For challenge posts the key is the feed entry id;
        // otherwise it is the object id.
        commentsByPost.put(postId, comments);
    }

    public void addProfiles(@Nullable List<UserProfileResult> loaded) {
        // Null adds nothing. Earlier profiles stay, so findProfile returns whichever matching
        // profile it meets first.
        profiles.addAll(SafeValues.emptyListIfNull(loaded));
    }

    public void hideNotificationsView() {
        // Resets the notifications view rather than hiding it. clear() calls it.
        SafeValues.applyTo(notificationsView, (SocialNotificationsView view) -> { view.reset();});
    }

    @Override
    public UserPost getItem(int position) {
        // Example: with three headers, position 3 maps to post 0, and positions 0 to 2 give null.
        position -= headerCount();
        return position < 0 ? null : super.getItem(position);
    }

    public Map<String, AnalysisResult> getLikeStates() {
        // Returns the adapter's own map, not a copy, so the caller's changes show up on the next
        // bind.
        return likesById;
    }

    public void hideEmptyMessage() {
        SafeValues.applyTo(messageView, view -> hideView(view));
    }

    public boolean isListEmpty() {
        // Example: when not loading with no posts, 3 == 3 gives true. While loading, the expected
        // count is 4, which allows one extra row.
        return (loading ? headerCount() + 1 : headerCount()) == this.getItemCount();
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    @Override
    public int getItemCount() {
        // Adds the three header rows to the base count, so the headers are present even with no
        // posts.
        return super.getItemCount() + headerCount();
    }

    /** Header positions use their position as view type; posts use -1. */
    @Override
    public int getItemViewType(int pos) {
        // Integer.MIN_VALUE from the base class is passed through and creates the progress row. It
        // is checked before the header positions.
        int superPos = super.getItemViewType(pos);
        if (superPos == Integer.MIN_VALUE) {
            return superPos;
        } else if (pos < headerCount()) {
            return pos;
        }
        return -1;
    }

    @Override
    public void addItems(@Nullable Collection<UserPost> collection) {
        // Filters the passed collection in place, then adds what is left. It removes participant
        // posts without a known challenge, and medium posts that lack one or that
        // PhotoChallengeUtils marks blocked or without formats. The caller's collection therefore
        // changes and must support Iterator.remove. Empty or null input does nothing.
        if (SafeValues.isNotEmpty(collection)) {
            Iterator<UserPost> iterator = collection.iterator();
            while (iterator.hasNext()) {
                UserPost userPost = iterator.next();
                // A challenge is found only when the inner object is a challenge, so
                // challengesById must be filled before this call.
                SocialChallenge challenge = findChallenge(userPost);
                PostObject post = userPost.getObject();
                String kind = post == null ? null : post.getKind();
                if ((ObjectKind.CHALLENGE_PARTICIPANT.getKind().equals(kind) && challenge == null)
                        || (ObjectKind.MEDIUM.getKind().equals(kind) &&
                        (challenge == null || PhotoChallengeUtils.isBlockedPost(post)
                                || PhotoChallengeUtils.hasNoFormatsPost(post)))) {
                    iterator.remove();
                }
            }
            // The empty message is hidden after adding, even when every post was filtered out.
            super.addItems(collection);
            hideEmptyMessage();
        }
    }

    @Override
    public void clear() {
        // Clears posts and resets notifications, headers and each cached lookup. postIds, the
        // holder pool and headerItems are kept.
        super.clear();
        hideNotificationsView();
        resumeHeaders();
        likesById.clear();
        commentsByPost.clear();
        challengesById.clear();
        profiles.clear();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Hides the empty message whenever loading ends; updateEmptyState can show it again.
        hideEmptyMessage();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only post and notification rows are bound here. The header container, footer and
        // progress rows are filled when they are created.
        if (holder instanceof UserMoveViewHolder) {
            bindPost(holder, position);
        } else if (holder instanceof NotificationsViewHolder) {
            applyPendingNotifications((NotificationsViewHolder)holder);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        switch (type) {
            case Integer.MIN_VALUE:
                return new ProgressViewHolder(inflater.inflate(LayoutIds.item_progress, parent, false));
            case NOTIFICATION:
                // The one notifications view can have only one parent, so it is removed from any
                // earlier parent before being wrapped again.
                ViewParent parentView = notificationsView.getParent();
                if (parentView instanceof ViewGroup) {
                    ((ViewGroup)parentView).removeView(notificationsView);
                }
                NotificationsViewHolder holder = new NotificationsViewHolder(notificationsView);
                notificationsView.setNotificationItemListener(createNotificationItemListener());
                return holder;
            // Header items are moved into the new container. A failure is logged, and the holder
            // is returned with whatever items were already added.
            case INFO_MESSAGE: {
                ContainerViewHolder containerHolder =
                        new ContainerViewHolder(inflater.inflate(LayoutIds.item_navigation_header, parent, false));
                try {
                    ViewGroup container = containerHolder.container;
                    for (NavigationItemWithValue item : headerItems) {
                        // Items are reused, so detach them from a previous container first.
                        ViewParent itemParent = item.getParent();
                        if (itemParent != null) {
                            ((ViewGroup) itemParent).removeView(item);
                        }
                        container.addView(item);
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                return containerHolder;
            }
            case FOOTER: {
                View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_feed_message, parent, false);
                // Kept for the empty-state methods; a newly created footer row replaces it.
                messageView = (TextView)footerView.findViewById(ViewIds.message_text);
                return new FooterViewHolder(footerView);
            }
            default:
                // Holders pooled by preloadHolders are taken first, front to back, before new ones
                // are inflated.
                if (recycledHolders.isEmpty()) {
                    return new UserMoveViewHolder(inflater.inflate(LayoutIds.item_user_post, parent, false));
                }
                return recycledHolders.remove(0);
        }
    }

    public void preloadHolders(RecyclerView parent, int count) {
        // Adds count holders whenever the pool holds fewer than count, so with 2 pooled and count
        // 5 the pool grows to 7. preloaded is set to true either way.
        if (recycledHolders.size() < count) {
            for (int i = 0; i < count; i++) {
                UserMoveViewHolder holder =
                        new UserMoveViewHolder(inflater.inflate(LayoutIds.item_user_post, parent, false));
                recycledHolders.add(holder);
            }
        }
        preloaded = true;
    }

    public void clearAll() {
        // Beyond clear(), this also empties the caller's header item list, so header rows created
        // later get no items.
        clear();
        headerItems.clear();
    }

    public void pauseHeaders() {
        // Mirrors resumeHeaders, pausing each non-null item.
        if (SafeValues.isCollectionEmpty(headerItems)) {
            return;
        }
        for (NavigationItemWithValue item : headerItems) {
            if (item != null) {
                item.pause();
            }
        }
    }

    public void removePost(final String uuid) {
        List<UserPost> data = getItems();
        // Only the first post whose object id matches is removed, and the row notice uses its list
        // index shifted past the header rows.
        ListIterator<UserPost> iterator = data.listIterator();
        // When no post has a matching object id, the list is unchanged and no notice is sent.
        while (iterator.hasNext()) {
            UserPost p = iterator.next();
            if (TextUtils.equals(p.getObject().getId(), uuid)) {
                // This index is taken from the post list, so headerCount is added because
                // adapter positions include the three header rows.
                int index = data.indexOf(p);
                iterator.remove();
                notifyItemRemoved(index + headerCount());
                break;
            }
        }
    }

    public void putLikeState(@NonNull AnalysisResult likesAnalysis) {
        // Stores the state under the key built from the result's id and kind, replacing any
        // earlier state for that post.
        likesById.put(TagHelper.makeKey(likesAnalysis.id, likesAnalysis.kind), likesAnalysis);
    }

    public void setNotifications(FullNotificationsResult result) {
        // Stores the result for the next notifications bind and rebinds all rows;
        // applyPendingNotifications then consumes it.
        notificationsResult = result;
        notifyDataSetChanged();
    }

    public void setNotificationsView(@NonNull SocialNotificationsView notificationsView) {
        // Must be called before onCreateViewHolder builds the notifications row, because that step
        // dereferences this view.
        this.notificationsView = notificationsView;
    }

    public static void submitCommentFor(PostFeedAdapter adapter, SocialChallenge challenge, UserPost userPost,
            PostObject post, UserMoveViewHolder holder, View view) {
        // Static entry point to openPostComments for code outside the adapter.
        adapter.openPostComments(challenge, userPost, post, holder, view);
    }

    /**
     * Holder for the navigation header row; container receives the header items.
     */
    class ContainerViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;

        public ContainerViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(ViewIds.navigation_container);
        }
    }

    /**
     * The footer row holds no bound state, because the adapter keeps messageView itself.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the shared notifications view itself as the row's item view.
     */
    class NotificationsViewHolder extends RecyclerView.ViewHolder {
        public SocialNotificationsView notificationsView;

        public NotificationsViewHolder(View itemView) {
            super(itemView);
            notificationsView = (SocialNotificationsView)itemView;
        }
    }

    /**
     * Fixed count matching the three header view types. getItem, getItemCount, getItemViewType,
     * isListEmpty and removePost all offset by it.
     */
    public int headerCount() { return 3; }
}
