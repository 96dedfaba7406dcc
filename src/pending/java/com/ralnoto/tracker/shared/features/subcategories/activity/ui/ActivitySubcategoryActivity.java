/*
 * Screen for the activity subcategory, built on the shared BaseActivity with
 * ActivitySubcategoryViewModel. It supplies the analytics and wheel titles from string resources
 * and hands itself to the shared component for injection. In onCreate it watches the view model's
 * activity data and shows the activity dialogs whenever a resource arrives carrying data. A lazily
 * built map caches views by id.
 */
package com.ralnoto.tracker.shared.features.subcategories.activity.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ralnoto.tracker.shared.features.tracking.activity.dialog.ActivityDialogs;
import com.ralnoto.tracker.shared.features.wheel.base.BaseActivity;

import tracker.mobile.app.shared.R;
import tracker.mobile.app.shared.di.SharedComponent;
import tracker.mobile.app.shared.resource.Resource;

import java.util.HashMap;

/**
 * Subcategory for Activity
 */
public final class ActivitySubcategoryActivity extends BaseActivity<ActivitySubcategoryViewModel> {

  @Override
  public String getAnalyticsTitle() {
    // Joins the shared prefix and the subcategory title with one space. The same string is also
    // passed to the dialogs below.
    String analyticsTitle = getString(R.string.wol_analytics_title_prefix) + " " + getString(R.string.subcategory_activity_analytics_title);
    return analyticsTitle;
  }

  @Override
  public String getWheelTitle() {
    String wheelTitle = getString(R.string.wheel_activity_title);
    return wheelTitle;
  }

  @Override
  public Class<ActivitySubcategoryViewModel> getViewModelClass() {
   return ActivitySubcategoryViewModel.class;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Observing with this activity as lifecycle owner ties the subscription to the screen's
    // lifecycle, so no manual removal is needed.
    getViewModel().getActivityData().observe(this, new Observer<Resource<? extends ActivityDialogs.ActivityDialogData>>() {
      @Override
      public final void onChanged(Resource<? extends ActivityDialogs.ActivityDialogData> resource) {
        ActivityDialogs.ActivityDialogData data = resource.getData();
        // A resource that carries no data shows nothing.
        if (data != null) {
          ActivityDialogs.dialogs.show(ActivitySubcategoryActivity.this, getAnalyticsTitle(), data);
        }
      }
    });
  }

  @Override
   public void injectComponent(SharedComponent sharedComponent) {
     sharedComponent.injectActivitySubcategory(this);

   }

  private HashMap viewCache;

  // Looks a view up by id once and keeps it for later calls
  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View current = (View)viewCache.get(id);
    if (current == null) {
      current = findViewById(id);
      viewCache.put(id, current);
    }
    return current;
  }
}
