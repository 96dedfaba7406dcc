/*
 * A notification list row that takes its title, description, duration and close-button text colors
 * from a style the theme supplies, and uses ActionSpan for clickable markdown spans. The
 * constructor applies the colors right after the superclass has built the row, then installs the
 * span. setOnCloseListener attaches a handler to the same close button whose color is themed here.
 */
package com.ralnoto.tracker.legacy.social;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.markdown.ActionSpan;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.view.NotificationListItem;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StyleableRes2;
import app.resources.ViewIds;

public class ThemedNotificationItem extends NotificationListItem {

    public ThemedNotificationItem(Context context, boolean isCompact) {
        super(context, isCompact);
        applyThemeColors();
        setMarkDownClickableSpan(new ActionSpan());
    }

    public void applyThemeColors() {
        Context context = getContext();
        int styleId = BrandingHelper.getAttrResourceId(context, ResourceIds2.notificationItemViewStyle2);

        // Only a positive style id is used; when the attribute does not resolve, no color is
        // changed.
        if (styleId > 0) {
            TypedArray typedArray = new ContextWrapper(context).getTheme()
                    .obtainStyledAttributes(styleId, StyleableRes2.NotificationItemView);

            if (typedArray != null) {
                // These three colors have no fallback check, so the style has to define all three;
                // ContextCompat.getColor does not accept the -1 default.
                int titleColorId = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.NotificationItemView_titleColor, -1));
                int descriptionColorId = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.NotificationItemView_descriptionColor, -1));
                int timedColorId = ContextCompat.getColor(context, typedArray.getResourceId(StyleableRes2.NotificationItemView_durationColor, -1));
                getTitleTextView().setTextColor(titleColorId);
                getDescriptionTextView().setTextColor(descriptionColorId);
                getDurationTextView().setTextColor(timedColorId);

                int linkColorId = typedArray.getResourceId(StyleableRes2.NotificationItemView_closeTextColor, -1);

                // The close color is optional: a missing attribute gives -1 and the button keeps
                // its color, and only a TextView is recolored.
                if (linkColorId > 0) {
                    int linkColor = ContextCompat.getColor(context, linkColorId);
                    View closeView = findViewById(ViewIds.closeButton);

                    if (closeView instanceof TextView) {
                        ((TextView) closeView).setTextColor(linkColor);
                    }
                }

                // Recycling hands the TypedArray back to the framework, so it must not be read
                // after this.
                typedArray.recycle();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.themedNotificationItem;
    }

    public void setOnCloseListener(OnClickListener onCloseListener) {
        findViewById(ViewIds.closeButton).setOnClickListener(onCloseListener);
    }

}
