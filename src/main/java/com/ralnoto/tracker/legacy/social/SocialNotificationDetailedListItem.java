/*
 * Notification row built on NotificationListItem that uses its own layout, looks up a seen-state
 * icon and a holder container, and colors markdown links from the theme's linkColor attribute.
 * setSeen toggles the icon, and getHolder exposes the container for callers to fill.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.view.NotificationListItem;

import app.markdown.ColorActionSpan;
import app.AttrIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class SocialNotificationDetailedListItem extends NotificationListItem {

    private ImageView seenIcon;
    private LinearLayout holder;

    public SocialNotificationDetailedListItem( Context context,
                                               AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public SocialNotificationDetailedListItem( Context context,
                                               AttributeSet attrs,
                                               int defStyleAttr ) {
        super( context, attrs, defStyleAttr );

        // Without a root view the lookups and the link span are skipped, leaving seenIcon and
        // holder null, which is why getHolder is nullable.
        View root = getRootView();
        if ( root == null ) {
            return;
        }

        seenIcon = root.findViewById( ViewIds.seenIcon );
        holder = root.findViewById( ViewIds.holder );

        setMarkDownClickableSpan( new ColorActionSpan( BrandingHelper.getColorForAttr( context,
                                                                                       AttrIds.linkColor ) ) );
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.socialNotificationDetailedListItem;
    }

    @Nullable
    public LinearLayout getHolder() {
        return holder;
    }

    public void setSeen( boolean seen ) {
        // A seen notification sets the icon to INVISIBLE rather than GONE, so the icon keeps its
        // space and the row text does not shift; an unseen one makes it VISIBLE.
        if ( seen ) {
            SafeValues.applyTo( seenIcon, SocialNotificationDetailedListItem::hideView );
        }
        else {
            SafeValues.applyTo( seenIcon, SocialNotificationDetailedListItem::showView );
        }
    }

    private static void showView( ImageView view ) throws Exception {
        view.setVisibility( VISIBLE );
    }

    private static void hideView( ImageView view ) throws Exception {
        view.setVisibility( INVISIBLE );
    }
}
