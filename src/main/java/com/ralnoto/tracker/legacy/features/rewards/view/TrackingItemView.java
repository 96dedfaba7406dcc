/*
 * A row that inflates its own layout and shows an icon, a header, a body text and an
 * untracked-count badge. The icon is either an activity font icon or a UI icon. Construction reads
 * attributes for the icon, texts and count and applies the accent-tinted default style. Afterwards
 * callers switch between that default style, a disabled style, and an empty state that shows the
 * untracked count in place of the body and hides both icons.
 */
package com.ralnoto.tracker.legacy.features.rewards.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.UiIconView;

import iconfont.IconFontRegistry;
import app.resources.AppConfig;
import resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import resources.StyleableIds;
import app.resources.ViewIds;

public class TrackingItemView extends FrameLayout {

    private final ActivityTypeIconView activityIcon;
    private final UiIconView uiIcon;
    /**
     * Holds the count text. Each of the three style methods toggles it and bodyText as a pair, so
     * exactly one of them is visible.
     */
    private final View untrackedView;
    private final TextView nonTrackedCount;
    private final TextView headerText;
    private final TextView bodyText;

    public TrackingItemView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackingItemView(@NonNull final Context context,
                            @Nullable final AttributeSet attrs,
                            @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final int layoutRes = LayoutIds.view_watch_tracking_item;
        // Must inflate before the findViewById calls below, which return null for ids not yet in
        // the hierarchy.
        inflate(getContext(), layoutRes, this);

        activityIcon = findViewById(ViewIds.vwti_activity_icon);
        uiIcon = findViewById(ViewIds.vwti_ui_icon);
        untrackedView = findViewById(ViewIds.vwti_untracked_view);
        nonTrackedCount = findViewById(ViewIds.vwti_untracked_count_text);
        headerText = findViewById(ViewIds.vwti_header_text);
        bodyText = findViewById(ViewIds.vwti_body_text);

        // Runs after the child lookups because it writes into those views.
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        final int[] resId = StyleableIds.TrackingItemView;
        final TypedArray a = context.obtainStyledAttributes(attrs, resId);
        if (null == a) {
            return;
        }

        // Falls back to the default_tracking_icon string when the attribute is absent.
        final int tracked_icon_code = a.getResourceId(StyleableIds.TrackingItemView_iconFontId, StringIds.default_tracking_icon);
        int untracked_count = a.getInt(StyleableIds.TrackingItemView_untrackedCount, 0);
        String header_text = a.getString(StyleableIds.TrackingItemView_headerText);
        String body_text = a.getString(StyleableIds.TrackingItemView_trackedText);

        // Only the ui_icon id goes to the UI icon view; any other id is treated as an activity
        // font icon. Visibility is not changed here, so which icon shows is left to the layout
        // until setIconStringRes runs.
        if (isStringResource(tracked_icon_code)) {
            uiIcon.setText(getResources().getString(tracked_icon_code));
        } else {
            activityIcon.setFontIcon(getResources().getString(tracked_icon_code));
        }

        // Shows the body text and hides the untracked badge before the texts are filled in.
        applyDefaultStyle();

        nonTrackedCount.setText(String.valueOf(untracked_count));
        headerText.setText(header_text);
        bodyText.setText(body_text);

        a.recycle();
    }

    private boolean isStringResource(@StringRes final int iconCode) {
        // Compares resource ids, so only the ui_icon id itself qualifies, whatever its text.
        return iconCode == StringIds.ui_icon;
    }

    /**
     * Leaves icon visibility alone and switches both icon backgrounds and colours to the disabled
     * look.
     */
    public void applyTrackedStyle() {
        final Drawable drawable = AppCompatResources.getDrawable(getContext(), DrawableIds.circle_disabled);
        final int whiteColor = ContextCompat.getColor(getContext(), ColorIds.disabled_icon);
        activityIcon.setBackground(drawable);
        activityIcon.setFontIconColor(whiteColor);
        uiIcon.setBackground(drawable);
        uiIcon.setTextColor(whiteColor);
        untrackedView.setVisibility(GONE);
        bodyText.setVisibility(VISIBLE);
    }

    public void resetVisibility() {
        // Both icons end up hidden, so a later setIconStringRes call is needed to show one again.
        activityIcon.setVisibility(GONE);
        uiIcon.setVisibility(GONE);
        untrackedView.setVisibility(VISIBLE);
        bodyText.setVisibility(GONE);
    }

    public void setEmptyState(@NonNull final String header_text, final int number) {
        resetVisibility();
        setHeaderText(header_text);
        setNonTrackedNumber(number);
    }

    public void applyDefaultStyle() {
        // If the theme's circle drawable cannot be loaded, both icons lose their background but
        // still get white glyphs.
        final int drawableId = BrandingHelper.getAttrResourceId(getContext(), AttrIds.circleStyleDrawable);

        final Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableId);

        if (null != drawable) {
            final int accentColor = BrandingHelper.getColorForAttr(getContext(), AttrIds.accentColor);
            final Drawable accentDrawable = ViewUtils.applyTint(drawable, accentColor);

            activityIcon.setBackground(accentDrawable);
            uiIcon.setBackground(accentDrawable);
        } else {
            activityIcon.setBackground(null);
            uiIcon.setBackground(null);
        }

        activityIcon.setFontIconColor(Color.WHITE);
        uiIcon.setTextColor(Color.WHITE);
        untrackedView.setVisibility(GONE);
        bodyText.setVisibility(VISIBLE);
    }

    @NonNull
    public TextView getBodyTextView() {
        return bodyText;
    }

    @NonNull
    public TextView getHeaderTextView() {
        return headerText;
    }

    public void setBodyText(@NonNull final String text) {
        bodyText.setText(text);
    }

    public void setHeaderText(@NonNull final String text) {
        headerText.setText(text);
    }

    public void setIconStringRes(@StringRes final int iconCode) {
        if (isStringResource(iconCode)) {
            // With the setting on, the UI icon receives the resource id through setIconCode;
            // otherwise the string resource is set as its text.
            if (AppConfig.isNotBlankSetting()) {
                uiIcon.setIconCode(iconCode);
            } else {
                uiIcon.setText(iconCode);
            }

            uiIcon.setVisibility(VISIBLE);
            activityIcon.setVisibility(GONE);
        } else {
            // Names found in the icon font registry go through setIconCode, and anything else is
            // passed to setFontIcon by resource id. In both branches exactly one icon view ends up
            // visible.
            if (IconFontRegistry.getInstance().contains(getResources().getString(iconCode))) {
                activityIcon.setIconCode(getResources().getString(iconCode));
            } else {
                activityIcon.setFontIcon(iconCode);
            }

            uiIcon.setVisibility(GONE);
            activityIcon.setVisibility(VISIBLE);
        }
    }

    public void setNonTrackedNumber(final int number) {
        nonTrackedCount.setText(String.valueOf(number));
    }

    public void setViewAsDisabled(@NonNull final String text) {
        setHeaderText(text);
        applyTrackedStyle();
    }
}
