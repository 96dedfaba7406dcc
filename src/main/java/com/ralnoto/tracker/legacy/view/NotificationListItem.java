/*
 * A notification row showing an avatar, a title, a markdown description, a duration and an
 * optional divider. bind stores the item and fills every part from it. A listener set with
 * setNotificationItemListener reports the stored item on each click. The title, description and
 * duration hide when empty. The description is rendered through one of four MarkdownMessage calls,
 * chosen by whether a click handler and a span handler from setMarkDownClickableSpan are present.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.model.NotificationListItemDTO;
import com.ralnoto.tracker.legacy.utils.ImageUtils;

import app.listeners.DragCallback;
import app.markdown.BaseActionSpan;
import app.markdown.ImageMarkdownParser;
import app.markdown.MarkdownMessage;

import app.resources.LayoutIds;

public class NotificationListItem extends RelativeLayout {

    @BindView(5302)
    ImageView mAvatarView;
    @BindView(6184)
    TextView mTitleTextView;
    @BindView(4997)
    TextView mDescriptionTextView;
    @BindView(5053)
    TextView mDurationTextView;
    @BindView(5037)
    View mDivider;

    /**
     * The inflated root. inflate with attachToRoot true returns this layout itself.
     */
    private View rootView;
    private NotificationListItemDTO notificationDto;
    /**
     * Set only by the (context, boolean) constructor, after chaining, so views built from XML keep
     * false.
     */
    private boolean showDivider;
    private BaseActionSpan markdownSpanHandler;

    public NotificationListItem(@NonNull final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationListItem(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(getLayoutResId(), this, true);
        ButterKnife.bind(this, rootView);
    }

    public NotificationListItem(@NonNull final Context context, final boolean showDivider) {
        this(context, null);
        this.showDivider = showDivider;
    }

    public void bind(@NonNull final NotificationListItemDTO notificationItem) {
        // The item is stored first so that a later click reports it, and the divider is updated
        // last.
        setNotificationItem(notificationItem);

        setTitle(notificationItem.getTitle());
        setDescription(notificationItem.getDescription());
        setDuration(notificationItem.getDuration());

        ImageUtils.loadProfileImage(notificationItem.getImageUrl(), mAvatarView);

        updateDivider();
    }

    public void setNotificationItemListener(@NonNull final ItemClickListener dispatcher) {
        // The lambda reads notificationDto at click time, so a click before bind passes null and a
        // later bind changes what it reports.
        setOnClickListener(view -> NotificationListItem.this.dispatchClick(dispatcher, view));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only ever turns the divider on. When showDivider is false, the divider's visibility is left
     * as the layout set it.
     */
    public void updateDivider() {
        if (showDivider && mDivider != null) {
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    private void dispatchClick(ItemClickListener dispatcher, View view) {
        dispatcher.onItemClick(view, notificationDto);
    }

    private void setNotificationItem(NotificationListItemDTO notificationItem) {
        this.notificationDto = notificationItem;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.view_notification_list_item;
    }

    @NonNull
    public ImageView getAvatarView() {
        return mAvatarView;
    }

    @NonNull
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setTitle(@Nullable final String title) {
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    public TextView getDescriptionTextView() {
        return mDescriptionTextView;
    }

    public void setDescription(@Nullable final String text) {
        setDescriptionInternal(text, null, null);
    }

    public void setDescriptionWithHandler(@Nullable String description, @Nullable final DragCallback clickHandler) {
        setDescriptionInternal(description, null, clickHandler);
    }

    public void setDescriptionInternal(@Nullable String description, @Nullable final String fallbackText,
                                       @Nullable final DragCallback clickHandler) {
        // The empty check applies to the parsed text, not to the raw description.
        String parsedDescription = ImageMarkdownParser.parseMarkdown(description).getText();
        // The old text is cleared first so that no stale description remains when the view is
        // hidden.
        mDescriptionTextView.setText(null);
        if (TextUtils.isEmpty(parsedDescription)) {
            // Both callers in this class pass a null fallback, so from them an empty description
            // always hides the view.
            if (TextUtils.isEmpty(fallbackText)) {
                mDescriptionTextView.setVisibility(View.GONE);
            } else {
                // The fallback is set without changing visibility, so it appears only if the view
                // is already visible.
                mDescriptionTextView.setText(fallbackText);
            }
            return;
        } else if (mDescriptionTextView.getVisibility() != View.VISIBLE) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
        }
        // Four cases, each with its own MarkdownMessage call: click handler with span handler,
        // click handler only, span handler only, or neither.
        if (clickHandler != null) {
            if (markdownSpanHandler!=null) {
                MarkdownMessage.setMarkdownTextInternal(mDescriptionTextView, parsedDescription, clickHandler, markdownSpanHandler);
            } else {
                MarkdownMessage.setMarkdownTextWithHandler(mDescriptionTextView, parsedDescription, clickHandler);
            }
        } else {
            if (markdownSpanHandler != null) {
                MarkdownMessage.setMarkdownTextWithClickSpan(mDescriptionTextView, parsedDescription, markdownSpanHandler);
            } else {
                MarkdownMessage.setMarkdownTextDefault(mDescriptionTextView, parsedDescription);
            }
        }
    }

    @Override
    @Nullable
    public View getRootView() {
        // Returns the inflated root, which is this row, instead of the hierarchy's top view that
        // View.getRootView otherwise gives.
        return rootView;
    }

    @NonNull
    public TextView getDurationTextView() {
        return mDurationTextView;
    }

    public void setDuration(@Nullable final String durationText) {
        if (TextUtils.isEmpty(durationText)) {
            mDurationTextView.setVisibility(View.GONE);
        } else {
            mDurationTextView.setText(durationText);
            mDurationTextView.setVisibility(View.VISIBLE);
        }
    }


    @NonNull public View getDivider() {
        return mDivider;
    }

    /**
     * Read only when a description is set. Call this before bind or setDescription for it to
     * apply.
     */
    public void setMarkDownClickableSpan(@NonNull final BaseActionSpan baseActionSpan) {
        this.markdownSpanHandler = baseActionSpan;
    }

    public interface ItemClickListener {
        /**
         * itemDto is null when the row is clicked before bind.
         */
        void onItemClick(@NonNull View view, @Nullable NotificationListItemDTO itemDto);
    }

}
