package com.ralnoto.tracker.shared.features.sections.wheel.ui;

import app.wheel2.WheelFoldController;

/** Binds the fold controller to the holder. */
public final class WheelStateBinder {
  /**
   * Overwrites any controller already set on the holder; null is stored as given.
   */
  public static void setUpdateWheelFoldStateUseCase(
      FoldableWheelViewHolder holder, WheelFoldController controller) {
    holder.updateWheelFoldStateUseCase = controller;
  }
}
