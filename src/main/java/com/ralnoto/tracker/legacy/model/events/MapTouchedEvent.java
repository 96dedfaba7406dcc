/*
 * Carries one flag telling whether the map was touched, fixed at construction and read back
 * through isMapTouched.
 */
package com.ralnoto.tracker.legacy.model.events;

/**
 * Wrapper wrapper for map touches.
 */
public class MapTouchedEvent {

  private boolean mIsMapTouched;

  public MapTouchedEvent(boolean isMapTouched) {
    mIsMapTouched = isMapTouched;
  }

  public boolean isMapTouched() {
    return mIsMapTouched;
  }
}
