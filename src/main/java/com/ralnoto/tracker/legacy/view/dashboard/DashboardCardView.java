/*
 * Abstract dashboard card that shows a title, an icon and either a value or a placeholder, and
 * leaves loading to subclasses through loadData and getDisposable. The item constructor stores the
 * item and listener, inflates the layout, then binds the views, which sets the title and runs
 * applyState. applyState resets the card and adds the subclass's disposable so that a later reset
 * can clear it. Subclasses call startLoading or startLoadingWith to post a value update, which
 * reset cancels. Clicking the card calls loadData only while it is unchecked; clicking the
 * trailing icon reports the item to the listener.
 */
package com.ralnoto.tracker.legacy.view.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import androidx.annotation.StringRes;

import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

import app.dashboard2.DashboardItemType;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import io.reactivex.Scheduler;

import java.util.concurrent.Executors;

import schedulers.AppSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class DashboardCardView extends RelativeLayout {

  /**
   * Shared by every card instance as one fixed pool of four threads, for subclasses to use.
   */
  @NonNull
  protected static Scheduler scheduler = AppSchedulers
      .fromExecutor(Executors.newFixedThreadPool(4));
  private final CompositeDisposable disposables = new CompositeDisposable();
  private DashboardItemType item;
  private TextView titleView;
  private ImageView iconView;
  private View placeholderView;
  private TextView valueView;
  private ImageView trailingIconView;
  private ActivityTypeIconView activityTypeIconView;
  private boolean checked;
  private boolean active;
  private ItemActionListener listener;

  /**
   * Holds the runnable last posted by startLoading or startLoadingWith, so that reset can remove
   * it before it runs.
   */
  @Nullable
  private Runnable pendingAction;


  @NonNull
  private OnClickListener rootClickListener;
  @NonNull
  private OnClickListener iconClickListener;

  public DashboardCardView(@NonNull Context context, DashboardItemType item,
      ItemActionListener listener, int titleRes) {
    // Chaining to the three-argument constructor creates the click listeners, and item and
    // listener are set before inflation because bindViews reads item and wires those listeners.
    this(context);
    this.item = item;
    this.listener = listener;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View containerView = inflater.inflate(getLayoutResId(), this, true);
    bindViews(containerView);

    activityTypeIconView.setIconCodeWithDefaultTypefaceFallback(getResources().getString(titleRes));
  }

  public DashboardCardView(Context context) {
    this(context, null);
  }

  public DashboardCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Used on its own, this constructor neither inflates nor binds, so the view fields stay null
   * until the item constructor does both.
   */
  public DashboardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    rootClickListener = DashboardCardView.this::onRootClicked;
    iconClickListener = DashboardCardView.this::onIconClicked;
  }

  private void dimContent() {
    titleView.setAlpha(0.4F);
    valueView.setAlpha(0.4F);
  }

  private void restoreContent() {
    titleView.setAlpha(1.0F);
    valueView.setAlpha(1.0F);
  }

  /**
   * When active, full alpha is restored; when inactive, only the placeholder is hidden and alpha
   * is left unchanged.
   */
  private void refreshContentAlpha() {
    if (active) {
      restoreContent();
    } else {
      hidePlaceholder();
    }
  }

  private void bindViews(View containerView) {
    titleView = containerView.findViewById(ViewIds.dashboardTitle);
    iconView = containerView.findViewById(ViewIds.dashboardIcon);
    placeholderView = containerView.findViewById(ViewIds.dashboardPlaceholder);
    valueView = containerView
        .findViewById(ViewIds.dashboardValue);
    trailingIconView = containerView.findViewById(ViewIds.dashboardTrailingIcon);
    activityTypeIconView = containerView.findViewById(ViewIds.dashboardActivityTypeIcon);

    setTitle(item.getTitle(getContext()));
    setIconState(false);
    applyState(false);
    trailingIconView.setOnClickListener(iconClickListener);
    // During construction the card has no parent yet, so getRootView returns the card itself and
    // the listener is set on the card.
    getRootView().setOnClickListener(rootClickListener);

  }

  private void onRootClicked(View view) {
    if (!checked) {
      loadData();
    }
  }

  private void onIconClicked(View view) {
    listener.onAction(item);
  }

  private void showDefaultValue() {
    setValue(getContext().getResources().getString(StringIds.dashboardDefaultValue));
  }

  private void showValue(String value) {
    setValue(value);
  }

  /**
   * true dims the title and value to 0.4 alpha; false resets the card and shows the placeholder.
   */
  private void setActive(boolean active) {
    this.active = active;

    if (active) {
      dimContent();
    } else {
      reset();
      showPlaceholder();
    }
  }

  /**
   * Besides clearing the disposables, this removes the posted value update, so a late runnable
   * cannot overwrite the placeholder.
   */
  public void reset() {
    refreshContentAlpha();
    hideAll();
    disposables.clear();
    if (pendingAction != null) {
      removeCallbacks(pendingAction);
    }
    pendingAction = null;
  }

  @LayoutRes
  protected int getLayoutResId() {
    return LayoutIds.dashboardCard;
  }

  public void hidePlaceholder() {
    placeholderView.setVisibility(INVISIBLE);
  }

  public void hideAll() {
    placeholderView.setVisibility(INVISIBLE);
    valueView.setVisibility(INVISIBLE);
  }

  protected abstract void loadData();

  /**
   * setActive(false) runs reset and clears the disposables before the new one is added, so only
   * the latest subscription is kept; setActive(true) only dims the content and adds to the
   * existing set.
   */
  public void applyState(boolean state) {
    setActive(state);

    disposables.add(getDisposable());
  }

  public void showPlaceholder() {
    valueView.setVisibility(INVISIBLE);
    placeholderView.setVisibility(VISIBLE);
  }

  public void setTitle(@Nullable String title) {
    titleView.setText(title);
  }

  public void setTitle(@StringRes int title) {
    titleView.setText(title);
  }

  protected abstract Disposable getDisposable();

  /**
   * A null or empty value hides the value view with INVISIBLE, keeping its space; the placeholder
   * is hidden in either case.
   */
  public void setValue(@Nullable String value) {
    placeholderView.setVisibility(INVISIBLE);

    if (TextUtils.isEmpty(value)) {
      valueView.setVisibility(INVISIBLE);
      return;
    }

    valueView.setVisibility(VISIBLE);
    valueView.setText(value);
  }

  /**
   * The update is posted rather than run directly, so it runs on the UI thread's queue even when
   * this is called from a worker thread.
   */
  protected void startLoading() {
    pendingAction = () -> showDefaultValue();
    post(pendingAction);
    refreshContentAlpha();
  }

  protected void startLoadingWith(String value) {
    pendingAction = () -> showValue(value);
    post(pendingAction);
    refreshContentAlpha();
  }

  public void setIconState(boolean checked) {
    Drawable trailDrawable = trailingIconView.getDrawable();
    ViewUtils.animateDrawableAlpha(trailDrawable, !checked);

    trailingIconView.setVisibility(checked ? VISIBLE : GONE);
    activityTypeIconView.setVisibility(checked ? INVISIBLE : VISIBLE);

    Drawable drawable = iconView.getDrawable();

    // Animate only on a state change; otherwise snap the alpha directly
    if (this.checked != checked) {
      ViewUtils.animateDrawableAlpha(drawable, checked);
    } else {
      drawable.setAlpha(checked ? 0 : 255);
    }
    iconView.setImageDrawable(drawable);
    this.checked = checked;
  }

}
