/*
 * Exposes the screen's map container as a non-null field, set once in the constructor by
 * subclasses that pass the inflated root and the view.
 */
package com.ralnoto.tracker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the live map screen: the map container; no variables.
 */
public abstract class MapScreenBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout mapContainer;

  protected MapScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mapContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapContainer = mapContainer;
  }
}
