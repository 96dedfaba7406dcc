/*
 * Shows a card holding a fixed number of notification rows, with progress and error states. The
 * constructor binds the child views, reads capacity, divider and colors from the theme style, then
 * creates that many rows and hides them all. setItems binds list entries to rows in order and
 * shows only the filled ones. showContent, showProgress and setError each show one of the content
 * layout, progress bar or error text and hide the other two. Row clicks reach one
 * NotificationItemListener together with the row's index.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.NotificationListItemDTO;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StyleableRes2;

public class NotificationsView
    extends CardView {

  @BindView(4894)
  protected LinearLayout mContentLayout;

  @BindView(5728)
  ProgressBar mProgressBar;

  @BindView(5116)
  TextView mErrorTextView;

  @BindView(4734)
  CardView cardView;

  protected boolean showDivider;

  /**
   * Number of rows created once in the constructor. It is always positive after construction, and
   * falls back to 3 when the style gives zero or less.
   */
  private int capacity;

  protected View rootView;

  /**
   * Rows are also held as children of mContentLayout, so they stay reachable while in the layout.
   * The null checks below cover a cleared reference.
   */
  protected List<WeakReference<NotificationListItem>> itemRefs = new ArrayList<>(3);
  protected NotificationItemListener listener;

  public NotificationsView(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public int getCapacity() {
    return capacity;
  }

  public NotificationsView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(LayoutIds.notificationsView, this, true);
    // This must run before fillItems, because addItem adds rows to mContentLayout.
    ButterKnife.bind(this, rootView);

    // Without a style attribute the view keeps capacity 3, no dividers and the layout's own
    // colors.
    int attrResId = BrandingHelper.getAttrResourceId(context, ResourceIds2.notificationsViewStyle);
    capacity = 3;
    if (attrResId > 0) {

      TypedArray arr = new ContextWrapper(context)
          .getTheme().obtainStyledAttributes(attrResId, StyleableRes2.NotificationsView);
      if (arr != null) {
        capacity = arr.getInteger(StyleableRes2.NotificationsView_capacity, 3);
        if (capacity <= 0) {
          capacity = 3;
        }
        showDivider = arr.getBoolean(StyleableRes2.NotificationsView_showDivider, false);
        int cardViewBackColorId = ContextCompat
            .getColor(context, arr.getResourceId(StyleableRes2.NotificationsView_backgroundColor, -1));
        int progressColor = ContextCompat
            .getColor(context, arr.getResourceId(StyleableRes2.NotificationsView_progressColor, -1));

        rootView.setBackgroundColor(cardViewBackColorId);
        cardView.setCardBackgroundColor(cardViewBackColorId);
        ViewUtils.setProgressColor(progressColor, mProgressBar);

        arr.recycle();
      }
    }

    // showDivider is already read at this point, so every row is created with the right divider
    // setting. All rows start hidden until setItems fills them.
    fillItems();
    hideItems();

  }


  private void fillItems() {

    if (capacity <= 0) {
      AppLog.logInfo("Wrong capacity size. Using a default one");
      capacity = 3;
    }

    for (int i = 0; i < capacity; i++) {
      addItem();
    }
  }

  /**
   * Each row fills the width and wraps its height. It is both added to the layout and tracked in
   * itemRefs, so its index in itemRefs is its display slot.
   */
  protected NotificationListItem addItem() {
    NotificationListItem item = createItem(getContext(), showDivider);
    LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    item.setLayoutParams(params);
    mContentLayout.addView(item);
    itemRefs.add(new WeakReference<>(item));
    return item;
  }

  /**
   * Subclasses can override this to supply a different row view.
   */
  protected NotificationListItem createItem(Context context, boolean showDivider) {
    return new NotificationListItem(context, showDivider);
  }

  protected void hideItems() {

    if (SafeValues.isCollectionEmpty(itemRefs)) {
      return;
    }

    for (WeakReference<NotificationListItem> ref : itemRefs) {
      NotificationListItem item = ref.get();
      if (item != null) {
        item.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Only the content layout is shown; which rows are visible is left to setItems.
   */
  public void showContent() {
    mContentLayout.setVisibility(View.VISIBLE);
    mErrorTextView.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.GONE);
  }

  /**
   * An override gets the whole list and the index, not just the single entry.
   */
  protected void bindItem(@NonNull List<? extends NotificationListItemDTO> items, int position,
      @NonNull NotificationListItem item) {
    item.bind(items.get(position));
  }

  public void showProgress() {
    mContentLayout.setVisibility(View.GONE);
    mErrorTextView.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.VISIBLE);
  }

  /**
   * An empty list returns early without hiding anything, so rows from the previous call stay
   * visible. Otherwise, with capacity 3, a list of 5 fills rows 0 to 2 and drops the rest. A list
   * of 2 shows rows 0 and 1 and leaves row 2 hidden.
   */
  public void setItems(@NonNull List<? extends NotificationListItemDTO> items) {

    NotificationListItem lastItem = null;
    if (SafeValues.isCollectionEmpty(items)) {
      AppLog.logInfo("Items are empty. nothing to show");
      return;
    }

    hideItems();

    final int itemsSize = itemRefs.size();

    for (int i = 0; i < items.size() && i < itemsSize; i++) {

      final NotificationListItem item = itemRefs.get(i).get();

      if (item == null) {
        continue;
      }

      bindItem(items, i, item);
      item.setVisibility(View.VISIBLE);
      lastItem = item;

    }
    // The divider under the last shown row is hidden, so no line is drawn after the final entry.
    if (showDivider && lastItem != null) {
      lastItem.getDivider().setVisibility(View.GONE);
    }

  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setError(@NonNull String error) {
    mContentLayout.setVisibility(View.GONE);
    mErrorTextView.setVisibility(View.VISIBLE);
    mProgressBar.setVisibility(View.GONE);
    mErrorTextView.setText(error);
  }

  /**
   * Only rows that exist at this call get a click handler. A row added later by addItem does not
   * receive one.
   */
  public void setNotificationItemListener(@NonNull NotificationItemListener listener) {

    this.listener = listener;

    if (SafeValues.isCollectionEmpty(itemRefs)) {
      return;
    }

    for (int i = 0; i < itemRefs.size(); i++) {
      final NotificationListItem itemRef = itemRefs.get(i).get();
      if (itemRef == null) {
        continue;
      }

      // The slot index is captured per row. Because setItems binds list entry i to row i, this
      // index matches the entry's position in the last list passed.
      final int itemId = i;
      itemRef.setNotificationItemListener(
          (view, item) -> this.dispatchItemClick(itemId, view, item));
    }

  }

  /**
   * listener is assigned before any row gets this handler, so it is set whenever a click arrives.
   */
  private void dispatchItemClick(int index, View view,
      NotificationListItemDTO item
  ) {
    listener.onItemClick(view, index, item);
  }

  public interface NotificationItemListener {

    void onItemClick(@NonNull View view, int position, @Nullable NotificationListItemDTO item);
  }
}
