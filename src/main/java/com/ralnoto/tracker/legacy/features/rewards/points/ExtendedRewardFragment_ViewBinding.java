/*
 * Wires an ExtendedRewardFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, and attaches debounced click listeners that call the
 * fragment's week, month and history handlers. The three clickable views are also kept here, so
 * that unbind can detach their listeners later. unbind clears every field and listener the
 * constructor set, and calling it a second time throws.
 */
package com.ralnoto.tracker.legacy.features.rewards.points;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.features.rewards.view.WeekRewardProgressView;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.resources.ViewIds;

public class ExtendedRewardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, which is how a repeated unbind call is
   * detected.
   */
  private ExtendedRewardFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on the this-week label; the two
   * fields below serve the same purpose for the month and history labels.
   */
  private View thisWeekView;

  private View thisMonthView;

  private View headerHistoryView;

  /**
   * Must run on the UI thread, with source as the root of the fragment's layout. A lookup that
   * finds no view, or a view of the wrong type, fails here instead of later when the field is
   * used.
   */
  @UiThread
  public ExtendedRewardFragment_ViewBinding(ExtendedRewardFragment target, View source) {
    this.target = target;

    // Reused for each of the three clickable lookups, so that one object can be cast into the
    // fragment field, remembered for unbind and given a listener.
    View view;
    target.headerPoints = Utils.findRequiredViewAsType(source, ViewIds.headerPoints, "field 'headerPoints'", TextView.class);
    target.activitiesWeekView = Utils.findRequiredViewAsType(source, ViewIds.activitiesWeekView, "field 'activitiesWeekView'", WeekRewardProgressView.class);
    target.sleepWeekView = Utils.findRequiredViewAsType(source, ViewIds.sleepWeekView, "field 'sleepWeekView'", WeekRewardProgressView.class);
    target.weightMonthProgress = Utils.findRequiredViewAsType(source, ViewIds.weightMonthProgress, "field 'weightMonthProgress'", ProgressView.class);
    target.goalsMonthProgress = Utils.findRequiredViewAsType(source, ViewIds.goalsMonthProgress, "field 'goalsMonthProgress'", ProgressView.class);
    target.weightMonthLabel = Utils.findRequiredViewAsType(source, ViewIds.weightMonthLabel, "field 'weightMonthLabel'", FenveriaTextView.class);
    target.goalsMonthLabel = Utils.findRequiredViewAsType(source, ViewIds.goalsMonthLabel, "field 'goalsMonthLabel'", FenveriaTextView.class);
    // Fetched as a plain View, so no type check is made; content, the point-shop views and the
    // divider below are fetched the same way.
    target.weightRoot = Utils.findRequiredView(source, ViewIds.weightRoot, "field 'weightRoot'");
    target.trackActivitiesLabel = Utils.findRequiredViewAsType(source, ViewIds.trackActivitiesLabel, "field 'trackActivitiesLabel'", FenveriaTextView.class);
    target.addSleepLabel = Utils.findRequiredViewAsType(source, ViewIds.addSleepLabel, "field 'addSleepLabel'", FenveriaTextView.class);
    // The description names both the field and the click method, so an error about a missing view
    // lists everything that depends on it.
    view = Utils.findRequiredView(source, ViewIds.thisWeekLabel, "field 'thisWeekLabel' and method 'onThisWeekClick'");
    target.thisWeekLabel = Utils.castView(view, ViewIds.thisWeekLabel, "field 'thisWeekLabel'", FenveriaTextView.class);
    thisWeekView = view;
    // Debounced listener: a rapid second tap is dropped instead of calling onThisWeekClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor argument rather than this.target, so the call
        // does not depend on the field that unbind sets to null.
        target.onThisWeekClick();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.thisMonthLabel, "field 'thisMonthLabel' and method 'onThisMonthClick'");
    target.thisMonthLabel = Utils.castView(view, ViewIds.thisMonthLabel, "field 'thisMonthLabel'", FenveriaTextView.class);
    thisMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThisMonthClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, ViewIds.rewardProgressBar, "field 'progressBar'", ProgressBar.class);
    target.content = Utils.findRequiredView(source, ViewIds.rewardContent, "field 'content'");
    view = Utils.findRequiredView(source, ViewIds.headerHistoryLabel, "field 'headerHistoryLabel' and method 'onHeaderHistoryClick'");
    target.headerHistoryLabel = Utils.castView(view, ViewIds.headerHistoryLabel, "field 'headerHistoryLabel'", FenveriaTextView.class);
    headerHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderHistoryClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, ViewIds.rewardScrollView, "field 'scrollView'", NestedScrollView.class);
    target.pointShopUnavailableLayout = Utils.findRequiredView(source, ViewIds.pointShopUnavailableLayout, "field 'pointShopUnavailableLayout'");
    target.pointShopUnavailableMePageButton = Utils.findRequiredView(source, ViewIds.pointShopUnavailableMePageButton, "field 'pointShopUnavailableMePageButton'");
    target.rewardMonthBottomDividerView = Utils.findRequiredView(source, ViewIds.rewardMonthBottomDividerView, "field 'rewardMonthBottomDividerView'");
    target.rewardThisYearLabelTv = Utils.findRequiredViewAsType(source, ViewIds.rewardThisYearLabelTv, "field 'rewardThisYearLabelTv'", FenveriaTextView.class);
    target.rewardThisYearProgressLegacyLl = Utils.findRequiredViewAsType(source, ViewIds.rewardThisYearProgressLegacyLl, "field 'rewardThisYearProgressLegacyLl'", LinearLayout.class);
    target.rewardThisEldaZo = Utils.findRequiredViewAsType(source, ViewIds.rewardThisEldaZo, "field 'rewardThisEldaZo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled before any clearing, so a second call fails
    // the check below with IllegalStateException.
    ExtendedRewardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerPoints = null;
    target.activitiesWeekView = null;
    target.sleepWeekView = null;
    target.weightMonthProgress = null;
    target.goalsMonthProgress = null;
    target.weightMonthLabel = null;
    target.goalsMonthLabel = null;
    target.weightRoot = null;
    target.trackActivitiesLabel = null;
    target.addSleepLabel = null;
    target.thisWeekLabel = null;
    target.thisMonthLabel = null;
    target.progressBar = null;
    target.content = null;
    target.headerHistoryLabel = null;
    target.scrollView = null;
    target.pointShopUnavailableLayout = null;
    target.pointShopUnavailableMePageButton = null;
    target.rewardMonthBottomDividerView = null;
    target.rewardThisYearLabelTv = null;
    target.rewardThisYearProgressLegacyLl = null;
    target.rewardThisEldaZo = null;

    // Listeners are detached before the references are dropped; otherwise the views would keep
    // calling into the fragment after unbind.
    thisWeekView.setOnClickListener(null);
    thisWeekView = null;
    thisMonthView.setOnClickListener(null);
    thisMonthView = null;
    headerHistoryView.setOnClickListener(null);
    headerHistoryView = null;
  }
}
