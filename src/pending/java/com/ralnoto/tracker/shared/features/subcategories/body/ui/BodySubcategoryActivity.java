/*
 * Screen for the physical health subcategory, built on the shared BaseActivity with
 * BodySubcategoryViewModel. It supplies the analytics and wheel titles from string resources and
 * injects itself through the shared component. In onCreate it watches the view model's body data
 * and opens the body health dialogs for each resource that carries data. Views are cached by id in
 * a lazily built map.
 */
package com.ralnoto.tracker.shared.features.subcategories.body.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ralnoto.tracker.shared.features.wheel.base.BaseActivity;
import com.ralnoto.tracker.shared.features.wheel.health.body.dialog.BodyHealthDialogs;

import tracker.mobile.app.shared.R;
import tracker.mobile.app.shared.di.SharedComponent;
import tracker.mobile.app.shared.resource.Resource;

import java.util.HashMap;

public final class BodySubcategoryActivity extends BaseActivity<BodySubcategoryViewModel> {

  @Override
  public String getAnalyticsTitle() {
    // Joins the prefix and subcategory title with one space, e.g. prefix P and title T give "P T".
    String analyticsTitle = getString(R.string.wol_analytics_title_prefix) + " " + getString(R.string.subcategory_physical_health_analytics_title);
    return analyticsTitle;
  }

  @Override
  public String getWheelTitle() {
    String alertTitle = getString(R.string.wheel_physical_health_title);
    return alertTitle;
  }

  @Override
  public Class<BodySubcategoryViewModel> getViewModelClass() {
    return BodySubcategoryViewModel.class;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getViewModel().getBodyData().observe(this, new Observer<Resource<? extends BodyHealthDialogs.BodyHealthData>>() {
      @Override
      public final void onChanged(Resource<? extends BodyHealthDialogs.BodyHealthData> resource) {
        BodyHealthDialogs.BodyHealthData data = resource.getData();
        if (data != null) {
          // Unlike the activity subcategory, these dialogs take only the screen and the data, not
          // the analytics title.
          BodyHealthDialogs.dialogs.show(BodySubcategoryActivity.this, data);
        }
      }
    });
  }

  @Override
  public void injectComponent(SharedComponent sharedComponent) {
    sharedComponent.injectBodySubcategory(this);

  }

  private HashMap viewCache;

  // Looks a view up by id once and keeps it for later calls
  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    // Keys are the int id boxed to Integer. A view that is not found is stored as null, so the
    // next call looks it up again instead of reusing the miss.
    View current = (View)viewCache.get(id);
    if (current == null) {
      current = findViewById(id);
      viewCache.put(id, current);
    }
    return current;
  }
}
