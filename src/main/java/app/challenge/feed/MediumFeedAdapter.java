/*
 * Binds a social challenge's media posts into RecyclerView cards that show the author, time,
 * image, status, like state and comment count. Callers supply side data first: user profiles, like
 * states keyed by TagHelper.makeKey, and comment lists keyed by medium id. bindItem looks these up
 * on every bind. setChallenge must run before any card binds, since bindItem reads the challenge's
 * name and status directly, and reset clears the challenge along with the side data. Taps on the
 * like bar and the image go as an Object array to the callback given at construction, while the
 * like button and likes label act directly through TagHelper and LikesActivity.
 */
package app.challenge.feed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.challenge.ChallengeService;
import app.net.links.LinkUtils;
import app.resources.AppConfig;
import resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;
import app.tags.AnalysisResult;
import app.tags.TagHelper;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.likes.LikesActivity;
import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.CommentsResult;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Subject;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.events.RefreshChallengeLeaderboardEvent;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.view.ProportionImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MediumFeedAdapter extends BaseItemAdapter<Medium, RecyclerView.ViewHolder> {

    /**
     * Keyed by the string TagHelper.makeKey builds from an id and a kind; getLikeStates hands out
     * this same map, so callers that change it change what cards show.
     */
    private Map<String, AnalysisResult> likeStates = new HashMap<>();
    /**
     * Keyed by whatever cache key putComments receives, but bindCommentCount reads it by medium
     * id, so only lists stored under that id show up as counts.
     */
    private Map<String, List<Comment>> commentsByMedium = new HashMap<>();
    /**
     * Searched by linear scan in findUserById; whether duplicates collapse depends on
     * UserProfileResult's equals.
     */
    private Set<UserProfileResult> userProfiles = new HashSet<>();
    /**
     * Fixed when setChallenge runs; while false, the like controls on every card are disabled and
     * dimmed.
     */
    private boolean challengeOpen;
    private SocialChallenge challenge;
    private Consumer<Object[]> actionCallback;

    /**
     * Package-private, so only code in this package can build the adapter.
     */
    MediumFeedAdapter(@NonNull Consumer<Object[]> actionCallback) {
        super();
        this.actionCallback = actionCallback;
    }

    @Nullable
    private UserProfileResult findUserById(@Nullable String userId) {
        if( userId == null) return null;
        for(UserProfileResult u : userProfiles) {
            if(userId.equals(u.getId())) return u;
        }
        return null;
    }

    /**
     * Only the exact string "image" matches; a null type gives false because the literal is the
     * receiver of equals.
     */
    private static boolean isImageFormat(Format f) {
        return "image".equals(f.getType());
    }

    /**
     * The array holds the id, the kind, the user id and then a flag, true for a like-bar tap. An
     * exception from the callback is logged and not rethrown, so a failing handler does not break
     * the click.
     */
    private void notifyLikeBarClick(Medium medium, String userId, View view) {
        if(actionCallback != null) {
            try {
                actionCallback.accept( new Object[] {medium.getId(), medium.getKind(), userId, true});
            } catch (Exception e) {
                AppLog.logException( e );
            }
        }
    }

    /**
     * Same array shape as notifyLikeBarClick, but the flag is false, which is how the receiver
     * tells an image tap apart.
     */
    private void notifyMediaClick(Medium medium, String userId, View view) {
        if(actionCallback != null) {
            try {
                actionCallback.accept( new Object[]{medium.getId(), medium.getKind(), userId, false} );
            } catch (Exception e) {
                AppLog.logException( e );
            }
        }
    }

    /**
     * Launches the likes list for this post under the SOCIAL tag, using the label's context as the
     * launch context.
     */
    private static void openLikes(final MediumViewHolder self, Medium medium, View view) {
        LikesActivity.startWithTag( self.likesLabel.getContext(), medium.getId(), medium.getKind(), Tag.SOCIAL );
    }

    /**
     * Passes the result captured at bind time, plus the card's button and label, to TagHelper,
     * then posts a leaderboard refresh event on the default EventBus.
     */
    private static void toggleLike(Medium medium, AnalysisResult tagsResult, MediumViewHolder self, View view) {
        final String id = medium.getId();
        final String kind = medium.getKind();
        TagHelper.bindLikeButton( id, kind, Tag.SOCIAL, false, tagsResult, self.likeButton, self.likesLabel );
        EventBus.getDefault().post( new RefreshChallengeLeaderboardEvent() );
    }

    /**
     * Also forces the like bar visible, undoing the GONE set in the holder constructor; bindItem
     * only reaches here when comments are enabled.
     */
    private void bindLikeCount(@NonNull MediumViewHolder self, int cnt) {
        self.likeBar.setVisibility( View.VISIBLE );
        self.likeCountView.setText( String.valueOf( cnt ) );
    }

    private void setChallengeOpen(boolean challengeOpen) {
        this.challengeOpen = challengeOpen;
    }

    /**
     * Shows the size of the list stored under the medium id, or 0 when the map or that list is
     * empty or absent; for example, three comments stored for "m1" show "3" in the like bar's
     * counter.
     */
    private void bindCommentCount(@NonNull final MediumViewHolder self, @NonNull Medium medium) {
        if(!SafeValues.isMapEmpty( commentsByMedium ) && !SafeValues.isCollectionEmpty( commentsByMedium.get( medium.getId() ) )) {
            bindLikeCount( self, commentsByMedium.get( medium.getId() ).size() );
        } else {
            bindLikeCount( self, 0 );
        }
    }

    /**
     * Falls back to a fresh AnalysisResult when nothing is stored for this id and kind, so the
     * views get a value instead of null. Both click listeners are replaced on each bind, so a
     * recycled holder acts on its current post.
     */
    private void bindLikeState(@NonNull final MediumViewHolder self, @NonNull Medium medium) {
        AnalysisResult storedResult = TagHelper.lookup( likeStates, medium.getId(), medium.getKind() );
        AnalysisResult tagsResult = SafeValues.firstNonNull( storedResult, new AnalysisResult() );
        TagHelper.updateLikeViews( self.likeButton, self.likesLabel, tagsResult, TagHelper.findUnsyncedTag( medium.getId(), medium.getKind(), Tag.SOCIAL ) );
        self.likesLabel.setOnClickListener( v -> openLikes( self, medium, v ) );
        self.likeButton.setOnClickListener( v -> toggleLike( medium, tagsResult, self, v ) );
    }

    /**
     * The cast relies on onBindViewHolder having checked the holder type.
     */
    private void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        MediumViewHolder holder = (MediumViewHolder) viewHolder;
        Medium medium = getItem( position );
        UserProfileResult user = findUserOf( medium );
        bindLikeState( holder, medium );
        // Liking is blocked on the current user's own post and on every post while the challenge
        // is closed; for example, an open challenge and another user's post leave the controls
        // enabled at full alpha.
        if((user != null && OwnershipUtils.isCurrentUser( user.getId() )) || !challengeOpen) {
            holder.likeIcon.setEnabled( false );
            holder.likeButton.setEnabled( false );
            holder.likeIcon.setAlpha( 0.3f );
            View likesLabel = holder.likeButton.findViewById( ViewIds.commentLabel );
            // The dimmed child is looked up by the comment label id inside the like button, so it
            // is null unless the layout nests that view there. The enabled branch restores full
            // alpha, so a recycled holder does not keep the 0.3 dimming.
            if(likesLabel != null) likesLabel.setAlpha( 0.3f );
        } else {
            holder.likeIcon.setEnabled( true );
            holder.likeButton.setEnabled( true );
            holder.likeIcon.setAlpha( 1f );
            View likesLabel = holder.likeButton.findViewById( ViewIds.commentLabel );
            if(likesLabel != null) likesLabel.setAlpha( 1f );
        }
        // With no resolvable author, or with the current user as author, the cached avatar bitmap
        // is cleared and the share binder is wired with the challenge name and medium id; the
        // share view is GONE in both branches.
        if(user == null || OwnershipUtils.isCurrentUser( user.getId() )) {
            holder.avatarBitmap = null;
            holder.shareView.setVisibility( View.GONE );
            holder.shareBinder.bindPostClick( holder.itemView.getContext(), challenge.getName(), medium.getId(), null );
        } else {
            holder.shareView.setVisibility( View.GONE );
        }
        holder.bindAuthor( user );
        holder.setTime( medium.getTime() );
        // A null format list is treated as empty; the first format of type "image" is loaded only
        // if it has a link.
        Format imageFormat = CollectionUtils.findMatch( SafeValues.emptyListIfNull( medium.getFormats() ), MediumFeedAdapter::isImageFormat );
        if(imageFormat != null && imageFormat.getHref() != null) {
            ImageUtils.loadImage( imageFormat.getHref(), holder.mediaView );
        }
        // Reads the status afresh on each bind, whereas challengeOpen was fixed when setChallenge
        // ran.
        if(!ChallengeService.isActiveStatus( challenge.getStatus() )) {
            holder.statusView.setVisibility( View.VISIBLE );
        } else {
            holder.statusView.setVisibility( View.GONE );
        }
        // With comments off, no count is bound and neither the like bar nor the image gets a click
        // listener. A post with no author sends an empty user id to the callback.
        if(AppConfig.areCommentsEnabled()) {
            bindCommentCount( holder, medium );
            final String userId = user == null ? "" : user.getId();
            holder.likeBar.setOnClickListener( v -> notifyLikeBarClick( medium, userId, v ) );
            holder.mediaView.setOnClickListener( v -> notifyMediaClick( medium, userId, v ) );
        }
    }

    @Nullable
    private UserProfileResult findUserOf(@NonNull Medium medium) {
        Subject subject = medium.getSubject();
        UserProfileResult user = null;
        if(subject != null) {
            String userId = LinkUtils.findLastSegment( subject.getLinks(), "self" );
            if(userId != null) {
                user = findUserById( userId );
            }
        }
        return user;
    }

    /**
     * An empty or null data list leaves the stored comments for that key unchanged. Otherwise the
     * stored list is cleared and refilled in place, so other holders of that list object see the
     * new contents.
     */
    public void putComments(@NonNull String cacheKey, @NonNull CommentsResult commentsResult) {
        if(SafeValues.isCollectionEmpty( commentsResult.getData() )) return;
        if( !commentsByMedium.containsKey( cacheKey )) {
            commentsByMedium.put( cacheKey, new ArrayList<>() );
        }
        final List<Comment> comments = commentsByMedium.get( cacheKey );
        comments.clear();
        comments.addAll( commentsResult.getData() );
    }

    /**
     * Uses the key that TagHelper.lookup reads in bindLikeState, so the matching card picks it up
     * on its next bind; a later result for the same id and kind replaces this one.
     */
    public void putLikeState(@NonNull AnalysisResult analysisResult) {
        final String key = TagHelper.makeKey( analysisResult.id, analysisResult.kind );
        likeStates.put( key, analysisResult );
    }

    /**
     * challengeOpen is worked out only here, so a status change needs another call, and visible
     * cards keep their old state until they rebind.
     */
    public void setChallenge(@NonNull SocialChallenge challenge) {
        this.challenge = challenge;
        setChallengeOpen( ChallengeService.isActiveStatus(challenge.getStatus()) );
    }

    @Override
    public void reset() {
        super.reset();
        challenge = null;
        likeStates.clear();
        commentsByMedium.clear();
        userProfiles.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MediumViewHolder) {
            bindItem( holder, position );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
        final View view = inflater.inflate( LayoutIds.mediumItem, parent, false );
        // Integer.MIN_VALUE is the view type of the loading row
        if(viewType != Integer.MIN_VALUE) {
            return new MediumViewHolder( view );
        }
        return new ProgressViewHolder( inflater.inflate( LayoutIds.progressItem, parent, false ) );
    }

    /**
     * Looks up all card views once, at creation; the like bar, counter, share and like views are
     * searched inside the footer, so the layout must nest them there.
     */
    private static class MediumViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        View footer;
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        ProportionImageView mediaView;
        TextView statusView;
        LinearLayout likeBar;
        TextView likeCountView;
        View shareView;
        SharingHelper shareBinder;
        View likeButton;
        ImageView likeIcon;
        TextView commentLabel;
        TextView likesLabel;

        @Nullable
        Bitmap avatarBitmap;
        /**
         * Stores a loaded bitmap in avatarBitmap; a failure is only logged and the placeholder
         * stage does nothing.
         */
        Target avatarTarget = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                avatarBitmap = bitmap;
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                AppLog.logException( e );
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

        };

        MediumViewHolder(View view) {
            super( view );
            card = view.findViewById( ViewIds.card );
            footer = view.findViewById( ViewIds.footer );
            avatarView = view.findViewById( ViewIds.avatar );
            nameView = view.findViewById( ViewIds.name );
            timeView = view.findViewById( ViewIds.time );
            mediaView = view.findViewById( ViewIds.media );
            statusView = view.findViewById( ViewIds.status );
            likeBar = footer.findViewById( ViewIds.likeBar );
            likeCountView = footer.findViewById( ViewIds.likeCount );
            // Hidden once here when comments are off; bindItem then skips bindCommentCount, so
            // they stay hidden.
            if(!AppConfig.areCommentsEnabled()) {
                likeBar.setVisibility( View.GONE );
                likeCountView.setVisibility( View.GONE );
            }
            shareView = footer.findViewById( ViewIds.share );
            likeButton = footer.findViewById( ViewIds.likeButton );
            likeIcon = footer.findViewById( ViewIds.likeIcon );
            commentLabel = footer.findViewById( ViewIds.commentLabel );
            likesLabel = footer.findViewById( ViewIds.likesLabel );
            shareBinder = new SharingHelper( shareView );
            likesLabel.setTextColor( BrandingHelper.getStyledColorOrFallback( likesLabel.getContext(), ThemeIds.likesLabelColor, AttrIds.likesLabelColor ) );
            likeButton.setVisibility( View.VISIBLE );
        }

        /**
         * A null time shows the missing-time text. A time that fails to format is logged and shows
         * blank, since timeText stays null. Either way the view is made visible.
         */
        private void setTime(String datetime) {
            String timeText = null;
            if(datetime != null) {
                try {
                    timeText = DateUtils2.formatDateFromString( itemView.getContext().getString( StringIds.mediumTimeFormat ), datetime );
                } catch (Exception e) {
                    AppLog.logException( e );
                }
            } else {
                timeText = itemView.getContext().getString( StringIds.missingTime );
            }
            timeView.setVisibility( View.VISIBLE );
            timeView.setText( timeText );
        }

        /**
         * A null user or a blank display name shows the default name, but only a null user gets
         * the default avatar; a user with a blank name still loads their profile image.
         */
        private void bindAuthor(@Nullable UserProfileResult user) {
            final String name = user == null || SafeValues.isTextEmpty( user.getDisplayName() ) ?
                    itemView.getContext().getString(StringIds.defaultUserName)
                    : user.getDisplayName();
            nameView.setText( name );
            if(user == null) {
                ImageUtils.showDefaultImage( avatarView );
            } else {
                ImageUtils.loadProfileHeaderImage( user.getMedia(), avatarView );
            }
        }
    }

    /**
     * Replaces any lists already stored under the same keys and stores the given list objects
     * themselves, which putComments later clears and refills.
     */
    public void putAllComments(@NonNull Map<String, List<Comment>> comments) {
        commentsByMedium.putAll( comments );
    }

    /**
     * Keys must be built the way TagHelper.makeKey builds them, or bindLikeState will not find the
     * entries.
     */
    public void putAllLikeStates(@NonNull Map<String, AnalysisResult> likeStates) {
        this.likeStates.putAll( likeStates );
    }

    public void addUsers(@Nullable List<UserProfileResult> users) {
        // A null list adds nothing.
        this.userProfiles.addAll( SafeValues.emptyListIfNull( users ) );
    }

    @NonNull
    public Map<String, AnalysisResult> getLikeStates() {
        return likeStates;
    }
}
