/*
 * Static setter that stores the given BaseDialogFragment in MembershipManagementActivity's
 * dialogHelper field, unchanged.
 */
package com.ralnoto.tracker.legacy.activities;

import app.dialog2.BaseDialogFragment;

public final class MembershipManagementActivityInjector {
  public static void injectManager(MembershipManagementActivity instance,
      BaseDialogFragment dialogHelper) {
    instance.dialogHelper = dialogHelper;
  }
}
