/*
 * Shows social notifications in a fixed number of row slots, each with a close action that marks
 * the notification seen and removes its row with animations. setNotifications clears all state,
 * loads the data and the tag, comment and user maps through collectItems, creates the slot rows
 * and passes a DTO list to the inherited setItems. bindItem fills a slot from notificationDatums
 * by position. onItemClosed drops the datum and slot reference at the same index, then shrinks the
 * list, refills the last slot, collapses it or shows progress. Height changes run through a lazily
 * created HeightAnimation.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.ChangeBounds;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.ralnoto.tracker.legacy.model.FullNotificationsResult;
import com.ralnoto.tracker.legacy.model.NotificationListItemDTO;
import com.ralnoto.tracker.legacy.model.beans.Comment;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.Tag;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.beans.base.BaseResult;
import com.ralnoto.tracker.legacy.model.events.MessageMarkEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.NotificationListItem;
import com.ralnoto.tracker.legacy.view.NotificationsView;

import app.listeners.DragCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.markdown.MarkdownMessage;

import sync.SyncScheduler;
import sync.SyncTask;

import app.util.TaskNames;

import app.resources.StringIds;

public class SocialNotificationsView extends NotificationsView
{
    /**
     * Backing data for the slots: index i here matches index i in the inherited itemRefs, and
     * onItemClosed relies on this when it removes both.
     */
    private final List<NotificationDatum> notificationDatums = new ArrayList<>();

    /**
     * Optional caller handler, passed with markdownFormatter into every link click listener; null
     * is accepted.
     */
    @Nullable
    private DragCallback markdownListener;
    /**
     * Lookup maps merged from each loaded result and emptied by clearItems; they feed link
     * handling and avatar resolution in bindItem.
     */
    private Map<String, Tag> tagsMap = new HashMap<>();
    private Map<String, Comment> commentsMap = new HashMap<>();
    private Map<String, UserProfileResult> usersMap = new HashMap<>();
    private HeightAnimation heightAnimator;
    private UserProfileResult currentUser;
    private DragCallback markdownFormatter = MarkdownMessage.createDefaultLinkHandler();
    /**
     * Size of the DTO list from the last non-empty setNotifications; onItemClosed compares it with
     * 10 when the list empties.
     */
    private int itemCount;

    public SocialNotificationsView( Context context,
                                    AttributeSet attrs )
    {
        super( context, attrs );
    }


    public void setListener( @Nullable DragCallback listener )
    {
        this.markdownListener = listener;
    }

    @Override
    protected NotificationListItem createItem( @NonNull Context context,
                                               boolean withCloseIcon )
    {
        // The close action passes the row itself to onItemClosed, which finds it by identity in
        // itemRefs.
        ThemedNotificationItem item = new ThemedNotificationItem( context, withCloseIcon );

        item.setOnCloseListener( view -> onItemClosed( item, context, view ) );

        return item;
    }

    @NonNull
    public DragCallback getMarkDownClickListener()
    {
        return SocialLinks.createClickListener( markdownListener, markdownFormatter, currentUser, commentsMap, tagsMap );
    }

    /**
     * Returns the live list, not a copy, so changes to it affect what bindItem and onItemClosed
     * see.
     */
    @NonNull
    public List<NotificationDatum> getNotificationDatums()
    {
        return notificationDatums;
    }

    @Override
    protected void bindItem( @NonNull List<? extends NotificationListItemDTO> items,
                             int position,
                             @NonNull NotificationListItem item )
    {
        // The datum is read by slot position and the items argument is not used, which is why
        // bindLastItem can pass an empty list.
        NotificationDatum notificationDatum = getNotificationDatum( position );
        if ( notificationDatum == null )
        {
            AppLog.logInfo( "Notification in list is null" );
            return;
        }

        String durationText = DateUtils2.formatRelativeDayTime( getContext(), getContext().getString( StringIds.notificationTimeFormat ), DateUtils2.parseDateOrNull( notificationDatum.getTime() ) );
        item.setDuration( durationText );
        item.getTitleTextView().setVisibility( GONE );

        String leadText = notificationDatum.getLead();
        item.setDescriptionWithHandler( leadText, SocialLinks.createClickListener( markdownListener, markdownFormatter, currentUser, commentsMap, tagsMap ) );

        SocialLinks.bindAvatar( item, SocialLinks.resolveNotificationUser( notificationDatum.getType(),
                                                                           notificationDatum,
                                                                           commentsMap,
                                                                           usersMap ) );
        item.updateDivider();

        // disable link clicks on the description text
        item.getDescriptionTextView().setMovementMethod( null );
        TextView descriptionTextView = item.getDescriptionTextView();
        if ( descriptionTextView != null )
        {
            // Line counts exist only after layout, so ellipsizing waits for the next global layout
            // of the description view.
            ViewUtils.runOnGlobalLayout( descriptionTextView,
                                         () -> ellipsizeText( descriptionTextView, item, leadText ) );
        }
    }

    private void bindItemListener( int position, View v, NotificationListItemDTO item )
    {
        listener.onItemClick(v, position, item);
    }

    private void bindItemClick( int position, View v, NotificationListItemDTO item )
    {
        listener.onItemClick( v, position, item );
    }

    /**
     * When the text runs past two lines, cuts it at the end of the second line minus three
     * characters and appends "...": a second line ending at offset 80 keeps 77 characters. On any
     * exception the full lead text is set again.
     */
    private void ellipsizeText( TextView textview, NotificationListItem item, String text )
    {
        try
        {
            if ( textview.getLineCount() > 2 )
            {
                int linePos = textview.getLayout().getLineEnd( 1 );
                textview.setText( textview.getText()
                                          .subSequence( 0, linePos - 3 ) + "..." );
            }
        } catch ( Exception e )
        {
            AppLog.logException( e );
            item.setDescriptionWithHandler( text, SocialLinks.createClickListener( markdownListener,
                                                                       markdownFormatter,
                                                                       currentUser,
                                                                       commentsMap,
                                                                       tagsMap ) );
        }
    }

    private void onItemClosed( ThemedNotificationItem item, Context context, View v )
    {

        // The item's position in itemRefs is the data index; a click on an item not in range is ignored.
        int i = indexOfItemRef( item );
        if ( i < 0 || i >= notificationDatums.size() )
        {
            return;
        }

        // The datum is marked seen locally at once, and the server update is queued as a sync task
        // that carries the message id and the NEWS target.
        NotificationDatum model = notificationDatums.get( i );
        model.setSeen( true );

        SyncTask task = TaskNames.createDefault( "MARK_MESSAGE_AS_SEEN_TASK" );
        task.getParams()
            .put( "MESSAGE_ID", model.getId() );
        task.getParams()
            .put( "MARKDOWN_TARGET", MessageMarkEvent.Target.NEWS.name() );
        SyncScheduler.schedule( context, task );

        boolean bind = true;
        // Heights are captured before anything changes: with a 600 px list and a 120 px row,
        // newHeight is 480, the target height if the list shrinks.
        int height = mContentLayout.getHeight();
        int newHeight = height - item.getHeight();
        TransitionManager.beginDelayedTransition( mContentLayout, new ChangeBounds().setDuration( 350L ) );

        setLayoutHeight( item, 0 );

        // Datum and reference are removed at the same index to keep both lists aligned; the row
        // view stays attached until the delayed removal.
        if ( i < notificationDatums.size() )
        {
            notificationDatums.remove( i );
        }

        if ( i < itemRefs.size() )
        {
            itemRefs.remove( i );
        }

        // With fewer remaining items than capacity, nothing refills the slot, so the list shrinks
        // to newHeight. Otherwise the last slot is rebound after removal. Emptying the list calls
        // showProgress (the fragment reloads on the mark event) when the loaded count was exactly 10, and collapses otherwise.
        if ( notificationDatums.size() > 0 )
        {
            if ( notificationDatums.size() < getCapacity() )
            {
                bind = false;
                animateHeight( newHeight );
            }
        } else
        {
            bind = false;
            if ( itemCount == 10 )
            {
                showProgress();
            } else
            {
                collapse();
            }
        }

        // Pins the content layout at its height from before the close, until an animation or the
        // delayed removal changes it.
        setLayoutHeight( mContentLayout, height );
        boolean bind2 = bind;
        // After the 350 ms transition the row is detached, and the freed slot is refilled only if
        // bind is still true.
        postDelayed( () -> removeItemView( item, bind2 ), 350L );
    }

    /**
     * Matches by object identity; null entries and cleared references never match, and -1 means
     * the row is not in itemRefs.
     */
    private int indexOfItemRef( NotificationListItem item )
    {
        for ( int j = 0; j < itemRefs.size(); j++ )
        {
            WeakReference<NotificationListItem> ref = itemRefs.get( j );
            if ( ref != null && ref.get() == item )
            {
                return j;
            }
        }
        return -1;
    }

    /**
     * Detaches the closed row, optionally refills the last slot, then gives every slot a click
     * listener with its new index, because the removal shifted later slots down by one; failures
     * are only logged.
     */
    private void removeItemView( ThemedNotificationItem item, boolean bind )
    {
        try
        {
            mContentLayout.removeView( item );
            if ( bind )
            {
                bindLastItem();
            }

            rebindItemListeners();
        } catch ( Exception e )
        {
            AppLog.logException( e );
        }
    }

    /**
     * Returns null for an empty list; otherwise the position must be below the list size, because
     * List.get throws for any other index.
     */
    @Nullable
    private NotificationDatum getNotificationDatum( int position )
    {
        List<NotificationDatum> notifications = getNotificationDatums();
        List<? extends NotificationDatum> items = SafeValues.isNotEmpty( notifications ) ? notifications : null;
        return items != null ? items.get( position ) : null;
    }

    public void bindLastItem()
    {
        // The position is the last filled slot: 4 for 7 datums with capacity 5, and 2 for 3
        // datums.
        int itemCapacity = notificationDatums.size() > getCapacity() ? getCapacity() : notificationDatums.size();
        int position = itemCapacity - 1;
        NotificationListItem item = addItem();
        bindItem( Collections.emptyList(), position, item );
    }

    /**
     * Appends one result's notifications and merges its three maps, replacing currentUser. A null
     * result or an empty list returns an empty list and leaves the maps and user untouched.
     * Otherwise the returned DTO list is sized to all stored datums.
     */
    private List<? extends NotificationListItemDTO> collectItems( @NonNull FullNotificationsResult data )
    {
        BaseResult<NotificationDatum> result = data.getNotificationsResult();
        if ( result == null )
        {
            return Collections.emptyList();
        }

        List<? extends NotificationDatum> list = result.getData();
        boolean isEmpty = !SafeValues.isNotEmpty( list );

        if ( isEmpty )
        {
            return Collections.emptyList();
        }

        notificationDatums.addAll( list );

        final Map<String, Tag> tagsMap = data.getTagsMap() != null ? data.getTagsMap() : Collections.emptyMap();
        this.tagsMap.putAll( tagsMap );

        final Map<String, Comment> commentsMap = data.getCommentsMap() != null ? data.getCommentsMap() : Collections.emptyMap();
        this.commentsMap.putAll( commentsMap );

        final Map<String, UserProfileResult> usersMap = data.getUsersMap() != null ? data.getUsersMap() : Collections.emptyMap();
        this.usersMap.putAll( usersMap );

        this.currentUser = data.getCurrentUser();

        return NotificationListItemDTO.createListWithEmptyDto( notificationDatums.size() );
    }

    public void setNotifications( @NonNull FullNotificationsResult data )
    {
        // The animator must exist before collapse or animateHeight, which use it without a null
        // check.
        ensureAnimator();

        // Because clearing comes first, each call replaces the previous data and rows rather than
        // adding to them.
        clearItems();

        List<? extends NotificationListItemDTO> items = collectItems( data );

        if ( SafeValues.isCollectionEmpty( items ) )
        {
            collapse();
        } else
        {
            // When no slots exist, getCapacity() rows are created, each with a click listener that
            // reports its fixed slot index.
            boolean empty = itemRefs.isEmpty();

            if ( empty )
            {
                for ( int i = 0; i < getCapacity(); i++ )
                {
                    NotificationListItem item = addItem();
                    final int ii = i;
                    item.setNotificationItemListener( ( v, item2 ) ->
                    {
                        bindItemClick( ii, v, item2 );
                    } );
                }
            }

            this.itemCount = items.size();

            showAndExpand();
            setItems( items );
        }
    }

    /**
     * Creates the 350 ms height animator only once, with its finish callback going to
     * onAnimationFinished.
     */
    private void ensureAnimator()
    {
        if ( heightAnimator != null )
        {
            return;
        }
        heightAnimator = new HeightAnimation( this, 350 );
        heightAnimator.setListener( this::onAnimationFinished );
    }

    private void rebindItemListeners()
    {
        for ( int i = 0; i < itemRefs.size(); i++ )
        {
            WeakReference<NotificationListItem> reference = itemRefs.get( i );
            if ( reference == null )
            {
                continue;
            }
            final int ii = i;
            reference.get().setNotificationItemListener( ( v, item2 ) ->
            {
                bindItemListener( ii, v, item2 );
            } );
        }
    }

    /**
     * Empties the data, maps and slot references, then ends running transitions on the content
     * layout before removing every row view; a failure there is logged and the data stays cleared.
     */
    private void clearItems()
    {
        this.notificationDatums.clear();
        this.tagsMap.clear();
        this.commentsMap.clear();
        this.usersMap.clear();

        itemRefs.clear();

        try
        {
            TransitionManager.endTransitions( mContentLayout );
            mContentLayout.removeAllViews();
        } catch ( Exception e )
        {
            AppLog.logException( e );
        }
    }

    /**
     * Acts only when the view is not shown, setting both heights back to WRAP_CONTENT because a
     * finished collapse leaves them pinned at 0.
     */
    private void showAndExpand()
    {

        if ( !this.isShown() )
        {
            setVisibility( VISIBLE );
            setLayoutHeight( this, ViewGroup.LayoutParams.WRAP_CONTENT );
            setLayoutHeight( mContentLayout, ViewGroup.LayoutParams.WRAP_CONTENT );
        }

    }

    private void setLayoutHeight( ViewGroup view, int height )
    {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams( lp );
    }

    /**
     * Finishing at height 0 hides the view and keeps both heights at 0; any other height returns
     * both to WRAP_CONTENT so later content changes can resize the list.
     */
    private void onAnimationFinished( int height )
    {
        if ( height == 0 )
        {
            setVisibility( GONE );
            setLayoutHeight( this, 0 );
            setLayoutHeight( mContentLayout, 0 );

        } else
        {
            setLayoutHeight( mContentLayout, ViewGroup.LayoutParams.WRAP_CONTENT );
            setLayoutHeight( this, ViewGroup.LayoutParams.WRAP_CONTENT );
        }
    }

    private void collapse()
    {
        animateHeight( 0 );
    }

    private void animateHeight( int targetHeight )
    {
        // Only shrinking animations run: a request made while one is running, or one above the
        // current content height, is dropped, and a view already at height 0 is hidden.
        if ( heightAnimator.isRunning() || targetHeight > mContentLayout.getHeight() )
        {
            if ( getHeight() == 0 )
            {
                setVisibility( GONE );
            }
            return;
        }

        // Measured at the current width with an unconstrained height.
        mContentLayout.measure( View.MeasureSpec.makeMeasureSpec( mContentLayout.getWidth(), View.MeasureSpec.EXACTLY ),
                                View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );
        // The target is clamped to the content's natural height, so a 480 px target with content
        // measuring 450 px animates to 450.
        heightAnimator.setTargetHeight( Math.min( targetHeight, mContentLayout.getMeasuredHeight() ) );
        startAnimation( heightAnimator );
    }

    @Override
    protected NotificationListItem addItem()
    {
        // New rows slide in from the bottom while the layout bounds change, both over 350 ms.
        TransitionSet set = new TransitionSet().setOrdering( TransitionSet.ORDERING_TOGETHER )
                                               .addTransition( new Slide( Gravity.BOTTOM ).setDuration( 350L ) )
                                               .addTransition( new ChangeBounds() );
        TransitionManager.beginDelayedTransition( mContentLayout, set );
        return super.addItem();
    }

    /**
     * Makes the view visible at wrap-content height, then empties all data and rows, leaving a
     * shown but empty list.
     */
    public void reset()
    {
        showAndExpand();

        clearItems();
    }

}
