/*
 * Screen for the peldenia subcategory, built on the shared BaseActivity with
 * PeldeniaSubcategoryViewModel. It supplies its analytics and wheel titles from string resources
 * and injects itself through the shared component. It overrides no lifecycle method and observes
 * no data, so anything beyond titles, injection and view lookup is left to the base class.
 */
package com.ralnoto.tracker.shared.features.subcategories.peldenia.ui;

import android.view.View;

import com.ralnoto.tracker.shared.features.wheel.base.BaseActivity;

import tracker.mobile.app.shared.R;
import tracker.mobile.app.shared.di.SharedComponent;

import java.util.HashMap;

public final class PeldeniaSubcategoryActivity extends BaseActivity<PeldeniaSubcategoryViewModel> {

  @Override
  public String getAnalyticsTitle() {
    String analyticsTitle = getString(R.string.wol_analytics_title_prefix) + " " + getString(R.string.subcategory_peldenia_analytics_title);
    return analyticsTitle;
  }

  @Override
  public String getWheelTitle() {
    String summary = getString(R.string.wheel_peldenia_title);
    return summary;
  }

  @Override
  public Class<PeldeniaSubcategoryViewModel> getViewModelClass() {
    return PeldeniaSubcategoryViewModel.class;
  }

  @Override
  public void injectComponent(SharedComponent sharedComponent) {
    sharedComponent.injectPeldeniaSubcategory(this);

  }

  private HashMap viewCache;

  // Looks a view up by id once and keeps it for later calls
  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    // A lookup that found no view caches null, so that id is searched again on the next call.
    View current = (View)viewCache.get(id);
    if (current == null) {
      current = findViewById(id);
      viewCache.put(id, current);
    }
    return current;
  }
}
