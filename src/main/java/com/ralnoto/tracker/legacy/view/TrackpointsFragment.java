/*
 * A map fragment that draws a route broken into splits. The static factories reuse the fragment
 * already in a container or add a new one. Callers then supply the map delegate, bounds and touch
 * listener, and showSplits or showSplitsScaled draws the route on the fragment's view, the
 * unscaled form using a zoom adjustment of 0. A map touch switches later drawing to animated mode
 * and notifies the touch listener.
 */
package com.ralnoto.tracker.legacy.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.map.MapDelegate;
import app.map.MapFragment;
import app.map.MapOptions;

import com.ralnoto.tracker.legacy.model.beans.Bounds;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.model.db.Trackpoints;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.MapRouteRenderer;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.util.List;

public class TrackpointsFragment extends MapFragment {

  private Bounds bounds;
  private View.OnTouchListener touchListener;
  private MapDelegate chartSource;

  /**
   * Stays false until the first map touch, so routes drawn before any interaction are not
   * animated. Nothing resets it afterwards.
   */
  private boolean animated = false;

  private void renderUnscaled(List splits, List trackpoints, View v) throws Exception {
    // Both render helpers read bounds, chartSource and animated at call time, so setters called
    // before drawing take effect.
    MapRouteRenderer.drawRouteWithSplits(v, chartSource, splits, trackpoints, bounds, 0, animated);
  }

  private void renderScaled(List splits, List trackpoints, float zoomAdjustRatio, View v) throws Exception {
    MapRouteRenderer.drawRouteWithSplits(v, chartSource, splits, trackpoints, bounds, zoomAdjustRatio, animated);
  }

  private static void fireTouch(View.OnTouchListener listener)  throws Exception {
    // The listener is called with null for both the view and the event, so it must not rely on
    // either.
    listener.onTouch(null, null);
  }

  //
  // Creation
  //

  public static TrackpointsFragment obtainInstance(FragmentManager fm, int containerId) {
    // Looking up the container first means repeated calls return the same instance instead of
    // adding another. The cast requires the container to hold this type.
    TrackpointsFragment existingFragment = (TrackpointsFragment) fm.findFragmentById(containerId);
    if (existingFragment != null) {
      return existingFragment;
    }
    TrackpointsFragment newInstance = new TrackpointsFragment();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(containerId, newInstance);
    FragmentTransactions.commitSafely(ft);
    return newInstance;
  }

  public static TrackpointsFragment obtainWithArgs(FragmentManager fm, int containerId) {
    TrackpointsFragment existingFragment = (TrackpointsFragment) fm.findFragmentById(containerId);
    if (existingFragment != null) {
      return existingFragment;
    }
    TrackpointsFragment newInstance = new TrackpointsFragment();
    // The arguments bundle that newInstance builds for static-mode MapOptions is attached to this
    // instance before it is added.
    newInstance.setArguments(newInstance(new MapOptions().setStaticMode(true)).getArguments());
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(containerId, newInstance);
    ft.commit();
    return newInstance;
  }

  //
  // Public
  //

  @Override
  public void onMapTouched() {
    // Animation is switched on before the listener runs, so any redraw the listener triggers is
    // animated.
    animated = true;
    SafeValues.applyTo(touchListener, TrackpointsFragment::fireTouch);
  }

  public void showSplits(List<Split> splits, @NonNull List<Trackpoints> trackpoints) {
    // The view is read when this method is called, and the route is drawn onto it with the current
    // bounds and delegate.
    SafeValues.applyToView(getView(), (view) -> renderUnscaled(splits, trackpoints, view));
  }

  public void showSplitsScaled(List<Split> splits, @NonNull List<Trackpoints> trackpoints, float zoomAdjustRatio) {
    // zoomAdjustRatio is passed straight to the renderer in place of the 0 used by showSplits.
    SafeValues.applyToView(getView(), (view) -> renderScaled(splits, trackpoints, zoomAdjustRatio, view));
  }

  public void setBounds(@Nullable Bounds bounds) {
    this.bounds = bounds;
  }

  public void setMap(@NonNull MapDelegate chartSource) {
    this.chartSource = chartSource;
  }

  public void setTouchListener(View.OnTouchListener listener) {
    this.touchListener = listener;
  }
}
