/*
 * Assigns a given Intent to a fragment's pendingIntent field from code outside that fragment.
 */
package com.ralnoto.tracker.legacy.features.rewards.points;

import android.content.Intent;

public final class ExtendedRewardFragmentAccessor {
  public static void setIntent(ExtendedRewardFragment instance, Intent intent) {
    instance.pendingIntent = intent;
  }
}
