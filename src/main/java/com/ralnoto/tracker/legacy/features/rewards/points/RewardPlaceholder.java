/*
 * Empty type whose factory returns a new instance and whose onAttach does nothing.
 */
package com.ralnoto.tracker.legacy.features.rewards.points;

import android.content.Context;

import androidx.annotation.NonNull;

public class RewardPlaceholder {
  public static RewardPlaceholder create() {
    return new RewardPlaceholder();
  }

  public void onAttach(@NonNull Context context) {
  }
}
